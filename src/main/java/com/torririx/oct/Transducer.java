/*
 * Plain holder for a transducer's ID, model and type, all public and mutable.
 */
package com.torririx.oct;

public class Transducer {

    public String ID;
    public TransducerModel model;
    public TransducerType type;
}
