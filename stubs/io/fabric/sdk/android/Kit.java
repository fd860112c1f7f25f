// Stand-in for the Fabric SDK's kit base class.
package io.fabric.sdk.android;

/**
 * Empty, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit {
}
