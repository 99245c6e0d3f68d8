// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

public record Identifier(String getNamespace, String getPath) {
    /**
     * No checks here; Minecraft throws on invalid characters.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier tryParse(String id) {
        String[] parts = id.contains(":") ? id.split(":", 2) : new String[] {"minecraft", id};
        return parts[0].matches("[a-z0-9_.-]*") && parts[1].matches("[a-z0-9/._-]*") ? new Identifier(parts[0], parts[1]) : null;
    }
}
