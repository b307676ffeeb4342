/*
 * Declares one boolean-returning brain setup hook for villager logic.
 */
package com.galvevo.minervillager.util.villager;

public interface IMinerVillagerLogic {
    public boolean CustomInitBrain();
}
