// Stand-in for Boss' BossSpawnReason (hooked plugin API), the reason LiteFish spawns with.
package org.mineacademy.boss.model;

public enum BossSpawnReason { COMMAND }
