/*
 * Holds the HUD's display state in static fields: three mode flags, a timer text, subtext and
 * colour, money and both team scores. Setters store values and getters return them without checks.
 * Visibility and freeze time are derived from the flags, and example mode forces both to true.
 */
package com.example.cs2mc;

public class HudManager {
    private static boolean exampleMode = false;
    private static boolean matchActive = false;
    private static boolean freezeTimeActive = false;
    /**
     * An empty string counts as no timer in isHudVisible, so clearing the text can hide the HUD.
     */
    private static String timerText = "";
    private static String timerSubText = "";
    /**
     * The default 0xFFFFFF is white. clearTimer does not reset the colour, so the last one set
     * stays until the next setTimer.
     */
    private static int timerColor = 0xFFFFFF;
    private static int money = 0;
    private static int ctScore = 0;
    private static int tScore = 0;

    public static boolean isHudVisible() {
        // True if any of the three conditions holds. For example, with example mode and match both
        // off, a timer set to any non-empty text still makes the HUD visible.
        return exampleMode || matchActive || !timerText.isEmpty();
    }

    public static boolean isFreezetime() {
        // Example mode reports freeze time even when no match or freeze period is running.
        return exampleMode || freezeTimeActive;
    }

    public static boolean isExampleMode() {
        return exampleMode;
    }

    public static void setExampleMode(boolean enabled) {
        exampleMode = enabled;
    }

    public static void setMatchActive(boolean active) {
        matchActive = active;
    }

    public static void setFreezeTimeActive(boolean active) {
        freezeTimeActive = active;
    }

    public static void setTimer(String text, String subText, int color) {
        timerText = text;
        timerSubText = subText;
        timerColor = color;
    }

    public static void clearTimer() {
        // Only the two texts are reset, which is enough for isHudVisible to drop the timer
        // condition.
        timerText = "";
        timerSubText = "";
    }

    public static void setMoney(int amount) {
        money = amount;
    }

    public static int getMoney() {
        return money;
    }

    public static void setScores(int ct, int t) {
        ctScore = ct;
        tScore = t;
    }

    public static int getCtScore() {
        return ctScore;
    }

    public static int getTScore() {
        return tScore;
    }

    public static String getTimerText() {
        return timerText;
    }

    public static String getTimerSubText() {
        return timerSubText;
    }

    public static int getTimerColor() {
        return timerColor;
    }
}
