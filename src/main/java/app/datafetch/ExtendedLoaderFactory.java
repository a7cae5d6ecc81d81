/*
 * Adds nothing to BaseLoaderFactory, so every method returns null.
 */
package app.datafetch;

public class ExtendedLoaderFactory extends BaseLoaderFactory {
}
