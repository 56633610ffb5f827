/*
 * Immutable holder for the UUID produced by a premium check. AuthManager stores these per
 * username.
 */
package relish.relishAuthVelocity.premium;

import java.util.UUID;

public final class PremiumVerificationResult {

    private final UUID mojangUuid;

    public PremiumVerificationResult(UUID mojangUuid) {
        this.mojangUuid = mojangUuid;
    }

    public UUID getMojangUuid() {
        return mojangUuid;
    }
}
