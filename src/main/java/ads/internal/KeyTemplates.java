/*
 * Looks up a key template by name in the shared template registry. An unknown name throws
 * GeneralSecurityException.
 */
package ads.internal;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class KeyTemplates {
    public static TemplateEntry getKeyTemplate(String keyTemplateName) throws GeneralSecurityException {
        AtomicReference atomicReference = TemplateRegistry.state;
        Map unmodifiableMap;
        // The wrap happens under the registry class lock. The result is a read-only view of the
        // same map, not a copy.
        synchronized (TemplateRegistry.class) {
            unmodifiableMap = Collections.unmodifiableMap(TemplateRegistry.templates);
        }
        TemplateEntry template = (TemplateEntry) unmodifiableMap.get(keyTemplateName);
        if (template != null) {
            return template;
        }
        // For example, the name "X" gives "cannot find key template: X".
        String message = "cannot find key template: ".concat(keyTemplateName);
        throw new GeneralSecurityException(message);
    }
}
