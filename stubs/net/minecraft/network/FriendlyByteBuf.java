// Stand-in (stubs/) for Minecraft's FriendlyByteBuf: a netty heap buffer with Minecraft's string
// encoding (a VarInt byte length, then UTF-8).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {

    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /**
     * No length limit is checked, unlike Minecraft, which rejects strings over 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & -128) != 0) {
            writeByte(length & 127 | 128);
            length >>>= 7;
        }
        writeByte(length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int length = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            length |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
