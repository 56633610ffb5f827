/*
 * Holds SkinData, an immutable pair of a texture value and its signature. Neither part is checked,
 * so either may be null.
 */
package relish.relishAuthVelocity.services;

public final class SkinFetchService {

    public static final class SkinData {

        public final String textureData;
        public final String signature;

        public SkinData(String textureData, String signature) {
            this.textureData = textureData;
            this.signature = signature;
        }
    }
}
