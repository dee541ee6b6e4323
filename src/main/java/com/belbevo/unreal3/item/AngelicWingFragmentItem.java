/*
 * Summons the experiment god through the shared BossSummonItem logic, with message keys built from
 * "experiment_god".
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.registry.Unreal3Entities;

public final class AngelicWingFragmentItem extends BossSummonItem {
    public AngelicWingFragmentItem(Properties properties) {
        super(properties, Unreal3Entities.EXPERIMENT_GOD, "experiment_god", "angelic_wing_fragment");
    }
}
