// Stand-in for the mediation SDK's constants.
package com.prilatec.sdk.defined;

public class ADS {
    public enum LOGTYPE {
        TYPE_FAIL("FAIL"),
        TYPE_NOFILL("NOFILL");

        private final String name;

        LOGTYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
