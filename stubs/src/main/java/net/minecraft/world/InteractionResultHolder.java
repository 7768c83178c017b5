// Stand-in for Minecraft's InteractionResultHolder.
package net.minecraft.world;

/**
 * It holds a boolean, not Minecraft's InteractionResult.
 */
public record InteractionResultHolder<T>(boolean consumesAction, T getObject) {
    public static <T> InteractionResultHolder<T> success(T object) { return new InteractionResultHolder<>(true, object); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(false, object); }
}
