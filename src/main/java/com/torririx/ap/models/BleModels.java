/*
 * Immutable peripheral value types, each made only through its nested builder: newBuilder returns
 * a fresh builder, each setter returns that builder so calls chain, and build copies the builder's
 * current fields into final fields through a private constructor. A BLEPeripheral holds a UUID
 * that is built separately and passed to its builder.
 */
package com.torririx.ap.models;

/**
 * The SDK's Bluetooth peripheral models: immutable, each made by its builder.
 */
public final class BleModels {

    /**
     * Private so that the class only groups the nested types and is never instantiated.
     */
    private BleModels() {
    }

    /** A peripheral's identity, as text. */
    public static final class UUID {
        private final String uuid;

        private UUID(Builder builder) {
            this.uuid = builder.uuid;
        }

        public String getUuid() {
            return uuid;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * Defaults to the empty string, so a UUID built without setUuid returns "" from
             * getUuid rather than null.
             */
            private String uuid = "";

            public Builder setUuid(String uuid) {
                this.uuid = uuid;
                return this;
            }

            /**
             * A builder can be built from repeatedly; each call gives a separate object holding
             * the values set up to then.
             */
            public UUID build() {
                return new UUID(this);
            }
        }
    }

    /** A peripheral found by a scan: its name and identity. */
    public static final class BLEPeripheral {
        private final String name;
        private final UUID uuid;

        private BLEPeripheral(Builder builder) {
            this.name = builder.name;
            this.uuid = builder.uuid;
        }

        public String getName() {
            return name;
        }

        public UUID getUuid() {
            return uuid;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String name = "";
            /**
             * Has no default, unlike name: a peripheral built without setUuid returns null from
             * getUuid.
             */
            private UUID uuid;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setUuid(UUID uuid) {
                this.uuid = uuid;
                return this;
            }

            public BLEPeripheral build() {
                return new BLEPeripheral(this);
            }
        }
    }
}
