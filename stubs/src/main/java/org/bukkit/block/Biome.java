// Stand-in for the Bukkit API's Biome (host server API), written from LiteFish's callers.
package org.bukkit.block;

/**
 * Biomes by name. The declaration order matters: LiteFish's biome editor picks an icon by
 * ordinal (CategoryBiomesGui.biome_to_block), so each constant sits where that table gives it a
 * fitting icon (0 water, 1 grass, 2 sand, 9 netherrack, 10 end stone, ...).
 */
public enum Biome {
    OCEAN,                     // 0 water
    PLAINS,                    // 1 grass
    DESERT,                    // 2 sand
    WINDSWEPT_HILLS,           // 3 grass
    FOREST,                    // 4 grass
    TAIGA,                     // 5 grass
    SWAMP,                     // 6 grass
    STONY_SHORE,               // 7 sand
    MANGROVE_SWAMP,            // 8 grass
    NETHER_WASTES,             // 9 netherrack
    THE_END,                   // 10 end stone
    FROZEN_RIVER,              // 11 ice
    SNOWY_PLAINS,              // 12 snow
    SNOWY_TAIGA,               // 13 snow
    MUSHROOM_FIELDS,           // 14 dirt
    BEACH,                     // 15 sand
    SNOWY_BEACH,               // 16 sand
    BADLANDS,                  // 17 sand
    RIVER,                     // 18 water
    JUNGLE,                    // 19 grass
    ICE_SPIKES,                // 20 snow
    SPARSE_JUNGLE,             // 21 grass
    BAMBOO_JUNGLE,             // 22 grass
    GROVE,                     // 23 snow
    DRIPSTONE_CAVES,           // 24 dirt
    BIRCH_FOREST,              // 25 grass
    DARK_FOREST,               // 26 grass
    OLD_GROWTH_PINE_TAIGA,     // 27 grass
    OLD_GROWTH_SPRUCE_TAIGA,   // 28 grass
    SAVANNA,                   // 29 grass
    SMALL_END_ISLANDS,         // 30 end stone
    END_MIDLANDS,              // 31 end stone
    END_HIGHLANDS,             // 32 end stone
    END_BARRENS,               // 33 end stone
    WARM_OCEAN,                // 34 water
    LUKEWARM_OCEAN,            // 35 water
    COLD_OCEAN,                // 36 water
    DEEP_OCEAN,                // 37 water
    DEEP_LUKEWARM_OCEAN,       // 38 water
    FROZEN_OCEAN,              // 39 ice
    THE_VOID,                  // 40 dirt
    SAVANNA_PLATEAU,           // 41 grass
    WINDSWEPT_FOREST,          // 42 grass
    OLD_GROWTH_BIRCH_FOREST,   // 43 grass
    DEEP_COLD_OCEAN,           // 44 dirt
    LUSH_CAVES,                // 45 grass
    MEADOW,                    // 46 grass
    CHERRY_GROVE,              // 47 grass
    FLOWER_FOREST,             // 48 grass
    ERODED_BADLANDS,           // 49 sand
    SOUL_SAND_VALLEY,          // 50 netherrack
    CRIMSON_FOREST,            // 51 netherrack
    WARPED_FOREST,             // 52 netherrack
    BASALT_DELTAS,             // 53 netherrack
    STONY_PEAKS,               // 54 andesite
    WINDSWEPT_GRAVELLY_HILLS,  // 55 gravel
    DEEP_DARK,                 // 56 andesite
    SUNFLOWER_PLAINS,          // 57 grass
    WINDSWEPT_SAVANNA,         // 58 grass
    SNOWY_SLOPES,              // 59 snow
    FROZEN_PEAKS,              // 60 snow
    JAGGED_PEAKS,              // 61 snow
    DEEP_FROZEN_OCEAN,         // 62 snow
    WOODED_BADLANDS            // 63 sand
}
