// Stand-in for EcoMobs' SpawnReason (hooked plugin API), the reason LiteFish spawns with.
package com.willfp.ecomobs.mob;

public enum SpawnReason { COMMAND }
