package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit (not served by any registry).
 */
public abstract class Kit {
}
