/*
 * Holds one InstanceRegistry, created with the holder and never replaced.
 */
package ads.internal;

public final class RegistryHolder {
    public final InstanceRegistry registry = new InstanceRegistry();
}
