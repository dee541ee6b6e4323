/*
 * Summons the false angel through the shared BossSummonItem logic, with message keys built from
 * "tartarus_lore_book".
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.registry.Unreal3Entities;

public final class TartarusLoreBookItem extends BossSummonItem {
    public TartarusLoreBookItem(Properties properties) {
        super(properties, Unreal3Entities.FALSE_ANGEL, "false_angel", "tartarus_lore_book");
    }
}
