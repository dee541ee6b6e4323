/*
 * Holds no state and overrides only appendHoverText, which passes one translatable, gray-styled
 * line to the tooltip consumer no matter the stack, context or flag. The line's text is looked up
 * from the tooltip.unreal3.cloud_sword language entry.
 */
package com.belbevo.unreal3.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Its sword stats come from its properties; the item itself only adds its tooltip line.
 */
public final class CloudSwordItem extends Item {
    public CloudSwordItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.cloud_sword").withStyle(ChatFormatting.GRAY));
    }
}
