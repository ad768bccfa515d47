// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api;

public class InitParams {
    public static class Builder {
        // The stand-in has no debug output to turn on.
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
