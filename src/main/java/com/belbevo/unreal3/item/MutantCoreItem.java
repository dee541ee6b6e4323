/*
 * Summons the mutant researcher through the shared BossSummonItem logic, with message keys built
 * from "mutant_researcher".
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.registry.Unreal3Entities;

public final class MutantCoreItem extends BossSummonItem {
    public MutantCoreItem(Properties properties) {
        super(properties, Unreal3Entities.MUTANT_RESEARCHER, "mutant_researcher", "mutant_core");
    }
}
