// Stand-in for Boss' BossSpawnResult (hooked plugin API): how a spawn went.
package org.mineacademy.boss.model;

public enum BossSpawnResult { SUCCESS }
