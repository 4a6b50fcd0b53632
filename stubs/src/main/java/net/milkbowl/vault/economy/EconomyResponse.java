// Stand-in for Vault's EconomyResponse (hooked plugin API), written from LiteFish's callers.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public enum ResponseType { SUCCESS, FAILURE }

    public final ResponseType type;

    public EconomyResponse(ResponseType type) {
        this.type = type;
    }
}
