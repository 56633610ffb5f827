/*
 * Keeps premium verification results in memory, keyed by username, in a thread-safe map. A later
 * record for the same name replaces the earlier one, and lookups match the exact, case-sensitive
 * name.
 */
package relish.relishAuthVelocity.auth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import relish.relishAuthVelocity.premium.PremiumVerificationResult;

public final class AuthManager {

    private final Map<String, PremiumVerificationResult> premiumResults = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects nulls, so a null username or result throws NullPointerException.
     */
    public void recordPremiumVerificationResult(String username, PremiumVerificationResult result) {
        premiumResults.put(username, result);
    }

    /**
     * Returns null when nothing was recorded for this name. "steve" does not find "Steve".
     */
    public PremiumVerificationResult getPremiumVerificationResultByUsername(String username) {
        return premiumResults.get(username);
    }
}
