// Stand-in (stubs/) for Minecraft's PoseStack: a stack of 2D translate-and-scale transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    public void m_85836_() {
        poses.push(pose.clone());
    }

    public void m_85849_() {
        pose = poses.pop();
    }

    /**
     * z is ignored in this stub, unlike Minecraft's PoseStack, which also translates along z.
     */
    public void m_252880_(float x, float y, float z) {
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    public void m_85841_(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public float scale() {
        return pose[2];
    }

    public float[] apply(float x, float y) {
        return new float[] {pose[0] + pose[2] * x, pose[1] + pose[3] * y};
    }
}
