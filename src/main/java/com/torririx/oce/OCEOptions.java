/*
 * Carries the settings an OCE session is configured with: an environment, an Android Context, an
 * OCEInterface delegate and six Boolean flags. Builder.environment starts a fresh Environment
 * object that stores every value, and OCEContext and OCEDelegate wrap that same instance, so each
 * stage writes into shared state until build() copies it into a new OCEOptions. Each stage type
 * exposes only the next step, so the context and delegate cannot be skipped at compile time,
 * though null can still be passed. Flags that are never set keep their false defaults.
 */
package com.torririx.oce;

import android.content.Context;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

/**
 * Options are created only through the staged builder: environment, then application context, then
 * delegate, then optional flags, then build(). Only the Brataza programmer and speaker flags can
 * change after build.
 */
public class OCEOptions {
    private final OCEEnvironment oceEnvironment;
    private final Context oceContext;
    private final OCEInterface oceDelegate;
    private Boolean enableBratazaProgrammer;
    private Boolean defaultAudioToSpeaker;
    private final Boolean enableLogging;
    private final Boolean traceLogLevel;
    private final Boolean enableConnectionQualityReports;
    private final Boolean enableCrashReports;

    /**
     * Package-private and copies the builder's values at call time, so later changes made through
     * the same builder do not reach this instance.
     */
    OCEOptions(OCEOptions.Builder.Environment builder) {
        this.oceEnvironment = builder.environment;
        this.oceContext = builder.applicationContext;
        this.oceDelegate = builder.oceDelegate;
        this.enableBratazaProgrammer = builder.enableBratazaProgrammer;
        this.defaultAudioToSpeaker = builder.defaultAudioToSpeaker;
        this.enableLogging = builder.enableLogging;
        this.traceLogLevel = builder.traceLogLevel;
        this.enableConnectionQualityReports = builder.enableConnectionQualityReports;
        this.enableCrashReports = builder.enableCrashReports;
    }

    public static OCEOptions.Builder builder() {
        return new OCEOptions.Builder();
    }

    public OCEEnvironment getOCEEnvironment() {
        return this.oceEnvironment;
    }

    public Context getOCEContext() {
        return this.oceContext;
    }

    public OCEInterface getOceDelegate() {
        return this.oceDelegate;
    }

    public Boolean isBratazaProgrammerEnabled() {
        return this.enableBratazaProgrammer;
    }

    public Boolean isDefaultAudioToSpeaker() {
        return this.defaultAudioToSpeaker;
    }

    public Boolean isLoggingEnabled() {
        return this.enableLogging;
    }

    public Boolean isTraceLogLevel() {
        return this.traceLogLevel;
    }

    public Boolean areConnectionQualityReportsEnabled() {
        return this.enableConnectionQualityReports;
    }

    /**
     * Takes a primitive, so after this call isBratazaProgrammerEnabled() returns non-null even if
     * the builder stored null.
     */
    public void setBratazaProgrammerEnabled(boolean enableBratazaProgrammer) {
        this.enableBratazaProgrammer = enableBratazaProgrammer;
    }

    public void setDefaultAudioToSpeaker(boolean defaultAudioToSpeaker) {
        this.defaultAudioToSpeaker = defaultAudioToSpeaker;
    }

    @Override
    public String toString() {
        // Lists only the environment, context, delegate and the two mutable flags; the logging,
        // trace and report flags do not appear in the text.
        return "OCEOptions(environment=" + this.oceEnvironment + ", applicationContext=" + this.oceContext
                + ", oceDelegate=" + this.oceDelegate + ", enableBratazaProgrammer=" + this.enableBratazaProgrammer
                + ", defaultAudioToSpeaker=" + this.defaultAudioToSpeaker + ")";
    }

    /**
     * Holds no state; each environment() call starts an independent chain with its own
     * Environment.
     */
    public static final class Builder {
        public Environment environment(OCEEnvironment environment) {
            return new OCEOptions.Builder.Environment(environment);
        }

        public static final class Environment {
            /**
             * Every flag starts false, so a chain that goes straight from oceDelegate to build()
             * yields options with all six flags off.
             */
            private Boolean enableBratazaProgrammer = false;
            private Boolean defaultAudioToSpeaker = false;
            private Boolean enableLogging = false;
            private Boolean traceLogLevel = false;
            private Boolean enableConnectionQualityReports = false;
            private Boolean enableCrashReports = false;

            /**
             * The only final field here, because the private constructor reachable through
             * Builder.environment is the one place it is set.
             */
            private final OCEEnvironment environment;
            private Context applicationContext;
            private OCEInterface oceDelegate;

            private Environment(OCEEnvironment environment) {
                this.environment = environment;
            }

            public OCEContext applicationContext(Context applicationContext) {
                this.applicationContext = applicationContext;
                // Calling this again on the same Environment overwrites the stored context and
                // returns another wrapper over the same state.
                return new OCEContext(this);
            }
        }

        /**
         * Lombok generates a private constructor taking the final builder field; only code inside
         * OCEOptions can call it.
         */
        @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
        public static final class OCEContext {
            final Environment builder;

            public OCEDelegate oceDelegate(OCEInterface oceDelegate) {
                this.builder.oceDelegate = oceDelegate;
                return new OCEDelegate(this.builder);
            }
        }

        @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
        public static final class OCEDelegate {
            final Environment builder;

            /**
             * Takes a boxed Boolean, so null can be stored and isBratazaProgrammerEnabled() would
             * then return null. The same holds for defaultAudioToSpeaker.
             */
            public OCEDelegate enableBratazaProgrammer(Boolean enableBratazaProgrammer) {
                this.builder.enableBratazaProgrammer = enableBratazaProgrammer;
                return this;
            }

            /**
             * Fills the field read back by isLoggingEnabled().
             */
            public OCEDelegate enableDebugLogging(boolean enableLogging) {
                this.builder.enableLogging = enableLogging;
                return this;
            }

            public OCEDelegate enableTraceLogLevel(boolean traceLogLevel) {
                this.builder.traceLogLevel = traceLogLevel;
                return this;
            }

            public OCEDelegate defaultAudioToSpeaker(Boolean defaultAudioToSpeaker) {
                this.builder.defaultAudioToSpeaker = defaultAudioToSpeaker;
                return this;
            }

            public OCEDelegate enableConnectionQualityReports(boolean enableConnectionQualityReports) {
                this.builder.enableConnectionQualityReports = enableConnectionQualityReports;
                return this;
            }

            public OCEDelegate enableCrashReports(boolean enableCrashReports) {
                this.builder.enableCrashReports = enableCrashReports;
                return this;
            }

            /**
             * Can be called repeatedly: after build(), enableLogging(true), build(), the first
             * options report logging false and the second true, since each copies the shared
             * Environment at that moment.
             */
            public OCEOptions build() {
                return new OCEOptions(this.builder);
            }
        }
    }

    /**
     * Unboxing here cannot meet null, because enableCrashReports starts false and is only set from
     * a primitive.
     */
    public boolean areCrashReportsEnabled() {
        return this.enableCrashReports;
    }
}
