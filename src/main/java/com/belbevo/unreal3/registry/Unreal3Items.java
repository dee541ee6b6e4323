/*
 * Builds all of the mod's items as static constants when the class loads, then register() adds
 * each one to the game's item registry and attaches creative-tab listeners. The items get their
 * ids, stack sizes, rarities, armor materials and sword stats from small Item.Properties helpers.
 * Each helper sets an id that must use the same path later passed to register(), so an item's own
 * key and its registry entry match. The last group of methods reads, writes and clears the
 * custom-data compound that an Ender dragon collector stack carries.
 */
package com.belbevo.unreal3.registry;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.item.AngelicWingFragmentItem;
import com.belbevo.unreal3.item.CinderWingsItem;
import com.belbevo.unreal3.item.CloudBlockItem;
import com.belbevo.unreal3.item.CloudSwordItem;
import com.belbevo.unreal3.item.CurseSealItem;
import com.belbevo.unreal3.item.EnderDragonCollectorItem;
import com.belbevo.unreal3.item.EnderDragonSignalItem;
import com.belbevo.unreal3.item.GodslayerSwordItem;
import com.belbevo.unreal3.item.HuntSelectorItem;
import com.belbevo.unreal3.item.HunterBeaconItem;
import com.belbevo.unreal3.item.MutantCoreItem;
import com.belbevo.unreal3.item.MutantTraitItem;
import com.belbevo.unreal3.item.ProvocationStaffItem;
import com.belbevo.unreal3.item.ResearcherAccessCardItem;
import com.belbevo.unreal3.item.RoleTokenItem;
import com.belbevo.unreal3.item.TartarusLoreBookItem;
import com.belbevo.unreal3.item.ThunderBladeItem;
import com.belbevo.unreal3.role.HunterRole;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

public final class Unreal3Items {
    /**
     * Repair tags used by the two armor materials below; the items in each tag come from data
     * files, not from this class.
     */
    private static final TagKey<Item> REPAIRS_CINDER_ARMOR = TagKey.create(Registries.ITEM, Unreal3.id("repairs_cinder_armor"));
    private static final TagKey<Item> REPAIRS_CLOUD_ARMOR = TagKey.create(Registries.ITEM, Unreal3.id("repairs_cloud_armor"));
    private static final ResourceKey<EquipmentAsset> CINDER_ARMOR_ASSET = ResourceKey.create(EquipmentAssets.ROOT_ID, Unreal3.id("cinder_armor"));
    private static final ResourceKey<EquipmentAsset> CLOUD_ARMOR_ASSET = ResourceKey.create(EquipmentAssets.ROOT_ID, Unreal3.id("cloud_armor"));
    /**
     * Cinder material: durability multiplier 45 (each piece's base durability times 45), then
     * armor points per type, enchantability 18, the netherite equip sound, toughness 4.0,
     * knockback resistance 0.15, the repair tag and the equipment model asset.
     */
    private static final ArmorMaterial CINDER_ARMOR_MATERIAL = new ArmorMaterial(
            45,
            Map.of(
                    ArmorType.BOOTS, 4,
                    ArmorType.LEGGINGS, 7,
                    ArmorType.CHESTPLATE, 9,
                    ArmorType.HELMET, 4,
                    ArmorType.BODY, 21
            ),
            18,
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            4.0F,
            0.15F,
            REPAIRS_CINDER_ARMOR,
            CINDER_ARMOR_ASSET
    );
    /**
     * Cloud material: a lighter set with multiplier 28 and enchantability 22. Toughness and
     * knockback resistance are both zero, so only the armor points count.
     */
    private static final ArmorMaterial CLOUD_ARMOR_MATERIAL = new ArmorMaterial(
            28,
            Map.of(
                    ArmorType.BOOTS, 2,
                    ArmorType.LEGGINGS, 4,
                    ArmorType.CHESTPLATE, 5,
                    ArmorType.HELMET, 2,
                    ArmorType.BODY, 11
            ),
            22,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            REPAIRS_CLOUD_ARMOR,
            CLOUD_ARMOR_ASSET
    );

    /**
     * Every item below gets its id from properties(path), so the constants can be built before
     * register() runs.
     */
    public static final Item RUNNER_MARK = new RoleTokenItem(HunterRole.RUNNER, properties("runner_mark").stacksTo(1));
    public static final Item HUNTER_MARK = new RoleTokenItem(HunterRole.HUNTER, properties("hunter_mark").stacksTo(1));
    public static final Item HUNTER_BEACON = new HunterBeaconItem(properties("hunter_beacon").stacksTo(16));
    public static final Item HUNTER_CHASE_SELECTOR = new HuntSelectorItem(properties("hunter_chase_selector").stacksTo(1));
    public static final Item MUTANT_CORE = new MutantCoreItem(properties("mutant_core").stacksTo(16));
    /**
     * trait() gives each mutant trait item its enum value and a stack limit of 16.
     */
    public static final Item CHARGED_WOOL = trait(MutantTraitItem.Trait.CHARGED_WOOL, "charged_wool");
    public static final Item PIG_TROTTER = trait(MutantTraitItem.Trait.PIG_TROTTER, "pig_trotter");
    public static final Item HARDENED_HIDE = trait(MutantTraitItem.Trait.HARDENED_HIDE, "hardened_hide");
    public static final Item GUST_FEATHER = trait(MutantTraitItem.Trait.GUST_FEATHER, "gust_feather");
    public static final Item RABBIT_SPARK = trait(MutantTraitItem.Trait.RABBIT_SPARK, "rabbit_spark");
    public static final Item MUTANT_HORSESHOE = trait(MutantTraitItem.Trait.MUTANT_HORSESHOE, "mutant_horseshoe");
    public static final Item AQUA_SCALE = trait(MutantTraitItem.Trait.AQUA_SCALE, "aqua_scale");
    public static final Item TURTLE_PLATE = trait(MutantTraitItem.Trait.TURTLE_PLATE, "turtle_plate");
    public static final Item VENOM_STINGER = trait(MutantTraitItem.Trait.VENOM_STINGER, "venom_stinger");
    public static final Item TRADE_LEDGER = trait(MutantTraitItem.Trait.TRADE_LEDGER, "trade_ledger");
    public static final Item GOLEM_SCRAP = trait(MutantTraitItem.Trait.GOLEM_SCRAP, "golem_scrap");
    public static final Item WILD_FANG = trait(MutantTraitItem.Trait.WILD_FANG, "wild_fang");
    public static final Item MUTANT_SAMPLE = trait(MutantTraitItem.Trait.MUTANT_SAMPLE, "mutant_sample");
    public static final Item MUTANT_FUSION_CORE = trait(MutantTraitItem.Trait.MUTANT_FUSION_CORE, "mutant_fusion_core");
    public static final Item RESEARCHER_ACCESS_CARD = new ResearcherAccessCardItem(properties("researcher_access_card").stacksTo(1));
    public static final Item CINDER_WINGS = new CinderWingsItem(properties("cinder_wings").stacksTo(1));
    public static final Item TARTARUS_LORE_BOOK = new TartarusLoreBookItem(properties("tartarus_lore_book").stacksTo(1).rarity(Rarity.RARE));
    public static final Item ANGELIC_WING_FRAGMENT = new AngelicWingFragmentItem(properties("angelic_wing_fragment").stacksTo(1).rarity(Rarity.EPIC));
    /**
     * The double is extra max health for that piece only. A full set gives 2 + 6 + 5 + 3 = 16
     * health points on top of the material's armor.
     */
    public static final Item CINDER_HELMET = new Item(cinderArmorProperties("cinder_helmet", ArmorType.HELMET, 2.0D));
    public static final Item CINDER_CHESTPLATE = new Item(cinderArmorProperties("cinder_chestplate", ArmorType.CHESTPLATE, 6.0D));
    public static final Item CINDER_LEGGINGS = new Item(cinderArmorProperties("cinder_leggings", ArmorType.LEGGINGS, 5.0D));
    public static final Item CINDER_BOOTS = new Item(cinderArmorProperties("cinder_boots", ArmorType.BOOTS, 3.0D));
    /**
     * Cloud pieces take only the material's own attributes and add no health modifier.
     */
    public static final Item CLOUD_HELMET = new Item(cloudArmorProperties("cloud_helmet", ArmorType.HELMET));
    public static final Item CLOUD_CHESTPLATE = new Item(cloudArmorProperties("cloud_chestplate", ArmorType.CHESTPLATE));
    public static final Item CLOUD_LEGGINGS = new Item(cloudArmorProperties("cloud_leggings", ArmorType.LEGGINGS));
    public static final Item CLOUD_BOOTS = new Item(cloudArmorProperties("cloud_boots", ArmorType.BOOTS));
    public static final Item CURSE_SEAL = new CurseSealItem(properties("curse_seal").stacksTo(1).rarity(Rarity.EPIC).fireResistant());
    public static final Item PROVOCATION_STAFF = new ProvocationStaffItem(properties("provocation_staff").stacksTo(1).durability(256).rarity(Rarity.RARE));
    /**
     * Needs Unreal3Blocks.CLOUD_BLOCK to be built already; reading that field here starts that
     * class's loading first.
     */
    public static final Item CLOUD_BLOCK = new CloudBlockItem(Unreal3Blocks.CLOUD_BLOCK, properties("cloud_block"));
    /**
     * durability(720) comes after sword(...), so it replaces the durability that sword() took from
     * the diamond material. The damage value is added on top of the material's bonus. The speed
     * -2.25 is added to the player's base speed of 4.0, giving 1.75 attacks per second.
     */
    public static final Item CLOUD_SWORD = new CloudSwordItem(properties("cloud_sword")
            .sword(ToolMaterial.DIAMOND, 5.5F, -2.25F).durability(720).rarity(Rarity.RARE).stacksTo(1));
    public static final Item ENDER_DRAGON_SIGNAL = new EnderDragonSignalItem(properties("ender_dragon_signal").stacksTo(1).rarity(Rarity.EPIC));
    public static final Item ENDER_DRAGON_COLLECTOR = new EnderDragonCollectorItem(properties("ender_dragon_collector").stacksTo(1).rarity(Rarity.EPIC));
    public static final Item THUNDER_GOD_FRAGMENT = new Item(properties("thunder_god_fragment").stacksTo(16).rarity(Rarity.RARE));
    /**
     * Same order rule: 1888 replaces the netherite durability. The glint override makes the blade
     * always look enchanted.
     */
    public static final Item THUNDER_BLADE = new ThunderBladeItem(properties("thunder_blade")
            .sword(ToolMaterial.NETHERITE, 7.0F, -2.1F).durability(1888).rarity(Rarity.EPIC).fireResistant().stacksTo(1)
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));
    public static final Item GODSLAYER_SWORD = new GodslayerSwordItem(properties("godslayer_sword")
            .sword(ToolMaterial.NETHERITE, 8.0F, -2.4F).durability(2031).fireResistant().rarity(Rarity.EPIC).stacksTo(1));
    /**
     * Each egg is tied to an entity type from Unreal3Entities, so those type constants must be
     * built by the time this class loads.
     */
    public static final Item AI_HUNTER_SPAWN_EGG = new SpawnEggItem(properties("ai_hunter_spawn_egg").spawnEgg(Unreal3Entities.AI_HUNTER));
    public static final Item MUTANT_RESEARCHER_SPAWN_EGG = new SpawnEggItem(properties("mutant_researcher_spawn_egg").spawnEgg(Unreal3Entities.MUTANT_RESEARCHER));
    public static final Item FALSE_ANGEL_SPAWN_EGG = new SpawnEggItem(properties("false_angel_spawn_egg").spawnEgg(Unreal3Entities.FALSE_ANGEL));
    public static final Item EXPERIMENT_GOD_SPAWN_EGG = new SpawnEggItem(properties("experiment_god_spawn_egg").spawnEgg(Unreal3Entities.EXPERIMENT_GOD));
    public static final Item THUNDER_GOD_SPAWN_EGG = new SpawnEggItem(properties("thunder_god_spawn_egg").spawnEgg(Unreal3Entities.THUNDER_GOD));

    /**
     * Items that the INGREDIENTS tab listener appends, in this order. CLOUD_BLOCK and
     * GODSLAYER_SWORD also appear in other tab lists, so each shows up in two tabs.
     */
    private static final Item[] INGREDIENT_ITEMS = new Item[]{
            RUNNER_MARK, HUNTER_MARK, HUNTER_BEACON, HUNTER_CHASE_SELECTOR,
            MUTANT_CORE, CHARGED_WOOL, PIG_TROTTER, HARDENED_HIDE, GUST_FEATHER, RABBIT_SPARK,
            MUTANT_HORSESHOE, AQUA_SCALE, TURTLE_PLATE, VENOM_STINGER, TRADE_LEDGER, GOLEM_SCRAP,
            WILD_FANG, MUTANT_SAMPLE, MUTANT_FUSION_CORE, RESEARCHER_ACCESS_CARD, CINDER_WINGS, TARTARUS_LORE_BOOK,
            ANGELIC_WING_FRAGMENT, CURSE_SEAL, CLOUD_BLOCK, ENDER_DRAGON_SIGNAL, ENDER_DRAGON_COLLECTOR,
            THUNDER_GOD_FRAGMENT, GODSLAYER_SWORD
    };

    private static final Item[] ARMOR_ITEMS = new Item[]{
            CINDER_HELMET, CINDER_CHESTPLATE, CINDER_LEGGINGS, CINDER_BOOTS,
            CLOUD_HELMET, CLOUD_CHESTPLATE, CLOUD_LEGGINGS, CLOUD_BOOTS
    };

    private static final Item[] UNREAL3_COMBAT_ITEMS = new Item[]{
            PROVOCATION_STAFF, CLOUD_SWORD, THUNDER_BLADE, GODSLAYER_SWORD
    };

    private Unreal3Items() {
    }

    /**
     * Call once during mod setup. It registers each constant under its path and then adds
     * creative-tab listeners. A second call would try to register the same ids again.
     */
    public static void register() {
        register("runner_mark", RUNNER_MARK);
        register("hunter_mark", HUNTER_MARK);
        register("hunter_beacon", HUNTER_BEACON);
        register("hunter_chase_selector", HUNTER_CHASE_SELECTOR);
        register("mutant_core", MUTANT_CORE);
        register("charged_wool", CHARGED_WOOL);
        register("pig_trotter", PIG_TROTTER);
        register("hardened_hide", HARDENED_HIDE);
        register("gust_feather", GUST_FEATHER);
        register("rabbit_spark", RABBIT_SPARK);
        register("mutant_horseshoe", MUTANT_HORSESHOE);
        register("aqua_scale", AQUA_SCALE);
        register("turtle_plate", TURTLE_PLATE);
        register("venom_stinger", VENOM_STINGER);
        register("trade_ledger", TRADE_LEDGER);
        register("golem_scrap", GOLEM_SCRAP);
        register("wild_fang", WILD_FANG);
        register("mutant_sample", MUTANT_SAMPLE);
        register("mutant_fusion_core", MUTANT_FUSION_CORE);
        register("researcher_access_card", RESEARCHER_ACCESS_CARD);
        register("cinder_wings", CINDER_WINGS);
        register("tartarus_lore_book", TARTARUS_LORE_BOOK);
        register("angelic_wing_fragment", ANGELIC_WING_FRAGMENT);
        register("cinder_helmet", CINDER_HELMET);
        register("cinder_chestplate", CINDER_CHESTPLATE);
        register("cinder_leggings", CINDER_LEGGINGS);
        register("cinder_boots", CINDER_BOOTS);
        register("cloud_helmet", CLOUD_HELMET);
        register("cloud_chestplate", CLOUD_CHESTPLATE);
        register("cloud_leggings", CLOUD_LEGGINGS);
        register("cloud_boots", CLOUD_BOOTS);
        register("curse_seal", CURSE_SEAL);
        register("provocation_staff", PROVOCATION_STAFF);
        register("cloud_block", CLOUD_BLOCK);
        register("cloud_sword", CLOUD_SWORD);
        register("ender_dragon_signal", ENDER_DRAGON_SIGNAL);
        register("ender_dragon_collector", ENDER_DRAGON_COLLECTOR);
        register("thunder_god_fragment", THUNDER_GOD_FRAGMENT);
        register("thunder_blade", THUNDER_BLADE);
        register("godslayer_sword", GODSLAYER_SWORD);
        register("ai_hunter_spawn_egg", AI_HUNTER_SPAWN_EGG);
        register("mutant_researcher_spawn_egg", MUTANT_RESEARCHER_SPAWN_EGG);
        register("false_angel_spawn_egg", FALSE_ANGEL_SPAWN_EGG);
        register("experiment_god_spawn_egg", EXPERIMENT_GOD_SPAWN_EGG);
        register("thunder_god_spawn_egg", THUNDER_GOD_SPAWN_EGG);

        // The listeners run each time the tab builds its contents, not now. PARENT_AND_SEARCH_TABS
        // lists each stack both in the tab itself and in the creative search results.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(content -> {
            for (Item item : INGREDIENT_ITEMS) {
                content.accept(item.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        });

        // Armor is added before the weapons, so the four cinder pieces, then the four cloud
        // pieces, come first in this tab's added entries.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(content -> {
            for (Item item : ARMOR_ITEMS) {
                content.accept(item.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
            for (Item item : UNREAL3_COMBAT_ITEMS) {
                content.accept(item.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        });

        // The cloud block is the only entry this file adds to building blocks.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS).register(content ->
                content.accept(CLOUD_BLOCK.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS));

        // Spawn eggs are listed one by one rather than from an array, so a new egg needs its own
        // line here.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).register(content -> {
            content.accept(AI_HUNTER_SPAWN_EGG.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            content.accept(MUTANT_RESEARCHER_SPAWN_EGG.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            content.accept(FALSE_ANGEL_SPAWN_EGG.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            content.accept(EXPERIMENT_GOD_SPAWN_EGG.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            content.accept(THUNDER_GOD_SPAWN_EGG.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        });
    }

    /**
     * Ties the item to the namespaced id Unreal3.id(path). The path must match the one given to
     * properties() when the item was built.
     */
    private static void register(String path, Item item) {
        Registry.register(BuiltInRegistries.ITEM, Unreal3.id(path), item);
    }

    /**
     * All trait items share this builder, so their stack size of 16 is set in one place.
     */
    private static Item trait(MutantTraitItem.Trait trait, String path) {
        return new MutantTraitItem(trait, properties(path).stacksTo(16));
    }

    /**
     * Creates fresh properties with the item's registry key already set. The item constructors
     * read this key, so every constant has to be built through here or through a helper that calls
     * it.
     */
    private static Item.Properties properties(String path) {
        Identifier id = Unreal3.id(path);
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
    }

    /**
     * Builds the material's standard armor attributes for the slot, then adds a flat max-health
     * modifier to them.
     */
    private static Item.Properties cinderArmorProperties(String path, ArmorType type, double bonusHealth) {
        // The modifier id adds "_max_health" to the piece's path, so each piece has its own id.
        // With a full set worn, all four modifiers apply instead of replacing one another.
        // EquipmentSlotGroup.bySlot limits each modifier to the slot that piece is worn in.
        ItemAttributeModifiers attributes = CINDER_ARMOR_MATERIAL.createAttributes(type)
                .withModifierAdded(
                        Attributes.MAX_HEALTH,
                        new AttributeModifier(Unreal3.id(path + "_max_health"), bonusHealth, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.bySlot(type.getSlot())
                );
        // attributes(...) must follow humanoidArmor(...). humanoidArmor sets the attribute
        // component from the material, and calling attributes afterwards replaces it with the
        // version that includes max health. In the reverse order, the health bonus would be
        // overwritten.
        return properties(path)
                .humanoidArmor(CINDER_ARMOR_MATERIAL, type)
                .fireResistant()
                .rarity(Rarity.RARE)
                .attributes(attributes)
                .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * Cloud pieces, unlike cinder, are not fire resistant and keep the material's attributes as
     * they are.
     */
    private static Item.Properties cloudArmorProperties(String path, ArmorType type) {
        return properties(path)
                .humanoidArmor(CLOUD_ARMOR_MATERIAL, type)
                .rarity(Rarity.RARE)
                .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * Reads a copy of the stack's custom data. It returns false when the stack has no custom data
     * or the key is missing.
     */
    public static boolean collectorHasDragon(ItemStack stack) {
        return dragonCollectorData(stack).getBooleanOr("Unreal3HasDragon", false);
    }

    /**
     * Returns the owner UUID stored by storeEnderDragon, or empty if no owner can be read.
     */
    public static Optional<UUID> collectorOwner(ItemStack stack) {
        String owner = dragonCollectorData(stack).getStringOr("Unreal3DragonOwner", "");
        // A stack with no custom data gives the default "", so it ends here with no owner, as does
        // a stored blank string.
        if (owner.isBlank()) {
            return Optional.empty();
        }
        // A stored string that is not a valid UUID makes UUID.fromString throw
        // IllegalArgumentException. That case is treated the same as no owner, so callers only
        // ever see a valid UUID or empty.
        try {
            return Optional.of(UUID.fromString(owner));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * Builds a new compound holding the flag, the owner as a UUID string and the dragon's health.
     * Once stored, collectorHasDragon returns true and collectorOwner gives back the same UUID.
     */
    public static void storeEnderDragon(ItemStack stack, UUID owner, float health) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Unreal3HasDragon", true);
        tag.putString("Unreal3DragonOwner", owner.toString());
        tag.putFloat("Unreal3DragonHealth", health);
        // Sets the stack's whole custom-data component to this tag. Any other keys that were in
        // the stack's custom data are not carried over.
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
    }

    /**
     * Removes the whole custom-data component, not just the dragon keys. Afterwards
     * collectorHasDragon returns false and collectorOwner returns empty.
     */
    public static void clearEnderDragonCollector(ItemStack stack) {
        stack.remove(DataComponents.CUSTOM_DATA);
    }

    /**
     * Falls back to CustomData.EMPTY so callers never get null. copyTag returns a copy, so the
     * readers above can use it without changing the stack.
     */
    private static CompoundTag dragonCollectorData(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }
}
