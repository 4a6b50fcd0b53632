// Stand-in for the Bukkit API's ServicePriority (host server API), written from LiteFish's callers.
package org.bukkit.plugin;

/** Which of several providers of one service wins (the highest). */
public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
