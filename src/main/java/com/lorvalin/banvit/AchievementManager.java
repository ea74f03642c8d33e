/*
 * Loads texture groups into a TextureManager on demand, with one static flag per group so that a
 * group's textures are requested at most once until resetLoaded clears the flags. switchGroup
 * stores the manager in target, reads its mode as the group number and loads that group. loadGroup
 * also loads a common set the first time it runs. The groups listed in loadDependencies are loaded
 * on the first switch after resetGroup, or when switchGroup is called again with an unchanged
 * mode. All state is static, so every caller shares the same flags and the same target.
 */
package com.lorvalin.banvit;

import com.app.texture.TextureManager;

public final class AchievementManager {

    private static boolean commonLoaded = false;    //通用的

    private static boolean group0Loaded = false;
    private static boolean group1Loaded = false;
    private static boolean group2Loaded = false;
    private static boolean group3Loaded = false;
    private static boolean group4Loaded = false;
    private static boolean group5Loaded = false;
    private static boolean group6Loaded = false;

    /**
     * Holds the last group switchGroup loaded, or -1 after resetGroup. Its default is 0, so a
     * first switchGroup with mode 0 and no earlier resetGroup takes the same-mode branch, which
     * loads groups 3 and 4 but not group 0.
     */
    private static int currentGroup;
    /**
     * Replaced at the start of every switchGroup call, so all requests made during that call go to
     * the manager just passed.
     */
    private static TextureManager target;

    public static void resetGroup() {
        currentGroup = -1;
    }


    //纹理加载依赖关系
    private static void loadDependencies(int grp) {
        // loadGroup never calls back into this method, so dependencies are followed one level
        // only: switching to 1 loads 2 and 6 but not 2's own groups 0, 1 and 5. The same fact
        // keeps pairs such as 0 needing 3 and 3 needing 0 from recursing.
        switch (grp) {
            case 0:
                loadGroup(3);
                loadGroup(4);
                break;

            case 1:
                loadGroup(2);
                loadGroup(6);
                break;

            case 2:
                loadGroup(0);
                loadGroup(1);
                loadGroup(5);
                break;

            case 3:
                loadGroup(0);
                loadGroup(2);
                break;

            case 4:
                loadGroup(2);
                loadGroup(1);
                loadGroup(0);
                break;

            case 5:
                loadGroup(2);
                break;

            case 6:
                loadGroup(1);
                break;

            default:
                break;
        }
    }

    public static void switchGroup(TextureManager targetManager) {
        target = targetManager;
        if (currentGroup == -1) {
            loadGroup(currentGroup = target.getMode());
            loadDependencies(currentGroup);
        } else {
            // Same mode as last time: the group's flag is already set, so this call only adds its
            // dependencies. A different mode loads the new group alone; going from mode 2 to mode
            // 5 loads group 5, and its dependency, group 2, is requested only when a later call
            // repeats mode 5.
            if (currentGroup == target.getMode()) {
                loadDependencies(currentGroup);
            } else {
                loadGroup(currentGroup = target.getMode());
            }
        }
    }

    public static void release() {

    }

    /**
     * Every call also loads the common set once: frames 62 and 63 and atlas 10. An unknown
     * group number loads only that common set.
     */
    private static void loadGroup(int grp) {
        switch (grp) {
            case 0:
                if (!group0Loaded) {
                    target.loadPlistTexture(2);
                    target.loadPlistTexture(3);
                    target.loadPlistTexture(4);
                    target.loadPlistTexture(5);
                    target.loadPlistTexture(9);

                    group0Loaded = true;
                }
                break;
            case 1:
                if (!group1Loaded) {
                	// Frame numbers are positions in the frame table built by AssetLoader.
                	target.loadTexture(78);
                	
                    target.loadPlistTexture(1);

                    group1Loaded = true;
                }
                break;
            case 2:
                if (!group2Loaded) {
                    target.loadPlistTexture(6);
                    target.loadPlistTexture(7);
                    target.loadPlistTexture(8);
                    group2Loaded = true;
                }
                break;
            case 3:
                if (!group3Loaded) {
                    target.loadPlistTexture(11);
                    group3Loaded = true;
                }
                break;
            case 4:
                if (!group4Loaded) {
                    target.loadPlistTexture(0);

                    group4Loaded = true;
                }
                break;
            case 5:
                if (!group5Loaded) {
                	target.loadTexture(164);
                    target.loadPlistTexture(12);

                    group5Loaded = true;
                }
                break;
            case 6:
                if (!group6Loaded) {
                    // Groups 1 and 6 both request atlas 1. Their flags are separate, so it can
                    // be requested twice.
                    target.loadPlistTexture(1);

                    group6Loaded = true;
                }
                break;
            default:
                break;
        }

        if (!commonLoaded) {
            target.loadTexture(62);
            target.loadTexture(63);
            target.loadPlistTexture(10);

            commonLoaded = true;
        }
    }

    /**
     * Clears every flag so that later loadGroup calls request their textures again; currentGroup
     * and target keep their values.
     */
    public static void resetLoaded() {
        commonLoaded = false;

        group0Loaded = false;
        group1Loaded = false;
        group2Loaded = false;
        group3Loaded = false;
        group4Loaded = false;
        group5Loaded = false;
        group6Loaded = false;
    }
}
