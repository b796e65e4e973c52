package com.valroto.foxapp.api;

/**
 * App-wide flag: a new plant was created, so the plant list should refresh.
 */
public class CommonBuffer {

    private static boolean newPlantsuccess;

    public static void setNewPlantsuccess(boolean success) {
        newPlantsuccess = success;
    }

    public static boolean getNewPlantsuccess() {
        return newPlantsuccess;
    }
}
