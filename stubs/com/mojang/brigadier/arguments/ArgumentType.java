// Stand-in (stubs/) for Brigadier's ArgumentType: turns one word into a value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** The value of the word, or null when the word is not of this type. */
    T parse(String word);
}
