package com.torririx.ap;

import java.util.HashMap;
import java.util.Map;

/**
 * The server side of the RPC between the peripheral programmer and its peer: custom methods are
 * registered by name, and a request is answered by the method registered under its name.
 */
public class RPCServerManager {

    /** A custom method: answers a request. */
    public interface CustomMethod {
        String invoke();
    }

    private final Map<String, CustomMethod> customMethods = new HashMap<>();

    public synchronized void registerCustomMethod(String name, CustomMethod method) {
        customMethods.put(name, method);
    }

    /**
     * @return the registered method's answer, or null when none is registered under that name
     */
    public String answer(String name) {
        CustomMethod method;
        synchronized (this) {
            method = customMethods.get(name);
        }
        return method == null ? null : method.invoke();
    }
}
