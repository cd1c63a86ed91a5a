// Stand-in (stubs/) for Minecraft's InteractionResultHolder: what an item's use gives back.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final boolean consumed;
    private final T object;

    private InteractionResultHolder(boolean consumed, T object) {
        this.consumed = consumed;
        this.object = object;
    }

    /**
     * clientSide is ignored here; Minecraft gives SUCCESS on the client and CONSUME on the server.
     */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(true, object);
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(false, object);
    }
}
