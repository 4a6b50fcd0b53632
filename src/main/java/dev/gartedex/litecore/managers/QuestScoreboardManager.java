/*
 * Shows a player a sidebar with a blank line, the quest name, another blank line and then the
 * tasks, built on a fresh scoreboard at every call; hiding gives the player an empty scoreboard.
 * Lines are written from score 15 downward, so at most 15 fit and tasks past the twelfth are
 * dropped.
 */
package dev.gartedex.litecore.managers;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class QuestScoreboardManager {

    private static final String OBJECTIVE_ID = "quest_tracker";
    private static final int MAX_LINES = 15;

    public static void hideQuestScoreboard(Player player) {
        if (player == null) return;

        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if (manager == null) return;

        Scoreboard empty = manager.getNewScoreboard();
        player.setScoreboard(empty);
    }

    public static void showQuestScoreboard(
            Player player,
            String title,
            String questName,
            List<String> tasks
    ) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if (manager == null) return;

        Scoreboard scoreboard = manager.getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective(
                OBJECTIVE_ID,
                "dummy",
                title
        );
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        int index = MAX_LINES;

        // Пустая строка
        index = addLine(scoreboard, objective, " ", index);

        // Название квеста
        index = addLine(scoreboard, objective,
                ColorManager.setMultiplyHexColor(questName), index);

        // Пустая строка
        index = addLine(scoreboard, objective, " ", index);

        // Задания
        for (String task : tasks) {
            // Stops once all 15 scores are used.
            if (index < 1) break;
            index = addLine(scoreboard, objective,
                    ColorManager.setMultiplyHexColor(task), index);
        }

        player.setScoreboard(scoreboard);
    }

    private static int addLine(
            Scoreboard scoreboard,
            Objective objective,
            String text,
            int index
    ) {
        if (index < 1) return index;

        // Color codes written with & are turned into the § form before the text becomes a prefix.
        text = text.replaceAll("&","§");

        // Each line's entry is a color code whose last hex digit is its score, e.g. score 15 gives
        // "<#FFFFFF> " and score 1 gives "<#FFFFF1> ", so the two blank lines stay separate
        // entries; the visible text is the prefix of team "line<score>".
        String hexId = Integer.toHexString(index).toUpperCase();
        String entry = ColorManager.setMultiplyHexColor("<#FFFFF" + hexId + "> ");

        Team team = scoreboard.registerNewTeam("line" + index);
        team.addEntry(entry);
        team.setPrefix(ColorManager.setMultiplyHexColor(text));

        objective.getScore(entry).setScore(index);

        return index - 1;
    }
}
