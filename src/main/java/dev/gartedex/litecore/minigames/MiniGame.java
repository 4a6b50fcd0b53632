/*
 * Runs one timing mini-game per owner UUID, and a type string picks its rules: base, fill, hold,
 * hold_advanced, pull, pull_advanced, click or dance. Live games are registered in a static map.
 * The constructor resolves the settings, possibly swapping the passed config for a registered one
 * by id, and seeds the state. start stores three callbacks and hands tick to
 * Scheduler.runTaskTimer with speed. Each tick, click or action call updates the state for the
 * type and may end the game through end_action followed by stop. update_line then renders get_line
 * and get_sub_title to whatever the owner UUID resolves to.
 */
package dev.gartedex.litecore.minigames;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.RandomManager;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.TimeManager;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.managers.display.new_display.DText;
import dev.gartedex.litecore.plugins.custom.CustomProvider;
import dev.gartedex.litecore.plugins.proxy.ProxyProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class MiniGame {
    public enum Reason{
        GOOD_CLICK,
        BAD_CLICK,
        SUCCESS,
        FAIL,
        TICK
    }
    /**
     * Active games keyed by owner. The constructor puts each new game here, replacing any earlier
     * entry for the same owner, and stop removes it.
     */
    public static ConcurrentHashMap<UUID,MiniGame> games = new ConcurrentHashMap<>();
    public String type = "base";

    UUID owner;
    int size = 10;
    /**
     * For hold_advanced, target and hook are offsets rather than cells: tick clamps target to
     * -110..-20 and hook to -200..200, and pull_advanced also clamps hook to -200..200.
     */
    int target = 0;
    int hook = 0;

    int health = 3;
    int target_score = 3;
    int score = 0;

    /**
     * Sweep direction of the base hook: true moves it up, false moves it down.
     */
    boolean side = true;

    int wait = 0;
    /**
     * Counts tick calls; the timeouts compare ticks/20 with config.time.
     */
    int ticks = 0;
    int speed = 5;

    /**
     * Motion model for the advanced types: tick adds velocity to hook and then multiplies it by
     * friction, and a hold_advanced click adds maxVelocity.
     */
    double velocity = 0;
    double target_velocity = 0;
    double maxVelocity = 3.0;
    double friction = 0.9;

    public boolean bedrock = false;

    public BukkitTask task;

    String fail_animation;
    String use_animation;

    Location location;

    MiniGameConfig config;
    MiniGameVisual visual;

    Consumer<MiniGame.Reason> click_action;
    Consumer<MiniGame.Reason> end_action;
    Consumer<MiniGame.Reason> tick_action;

    /**
     * Move codes for dance, one per point of target_score; score is the index of the move expected
     * next.
     */
    List<Integer> dance;

    /**
     * When c has a non-empty id, the config registered under that id replaces c. If none is
     * registered, the game stops before registering itself, leaving config and visual null.
     */
    public MiniGame(UUID own,MiniGameConfig c, Location l){
        owner = own;
        if(c.id != null && !c.id.isEmpty()) {
            c = LiteCore.customization.mini_games.get(c.id);
            if(c == null){
                // With task still null, stop only removes the owner's map entry and clears the
                // title.
                stop();
                return;
            }
        }
        this.config = c;
        this.location = l;

        if(ProxyProvider.is_bedrock_player(owner)){
            bedrock = true;
        }

        games.put(owner, this);

        size = config.config.size;
        // Clamped to at least 1 so that size-1, passed as the random upper bound below, is never
        // negative.
        if(size <= 0){
            size = 1;
        }
        health = config.config.health;
        target_score = config.config.target_score;
        fail_animation = config.config.animation_fail;
        use_animation = config.config.animation_use;
        target = RandomManager.getRandomInt(0,size-1);

        if(config.config.type != null){
            type = config.config.type;
        }
        speed = config.config.speed;

        visual = config.config.visual;

        // Bedrock players get the separate visual set only when one is configured; otherwise they
        // get the normal one.
        if(bedrock && config.config.bedrock_visual != null){
            visual = config.config.bedrock_visual;
        }

        // These types move only on input, so speed is forced to 0 before start passes it to the
        // scheduler; their time limit still runs through tick.
        if(type.equals("dance") || type.equals("click")){
            speed = 0;
        }

        if(type.equals("dance")){
            dance = new ArrayList<>();
            for(int i = 0; i < target_score;i++){
                dance.add(RandomManager.getRandomInt(1,4));
            }
        }

        // hold_advanced places the target in the same -110..-20 range that tick clamps it to.
        if(type.equals("hold_advanced")){
            target = RandomManager.getRandomInt(-110,-20);
        }
    }

    /**
     * Must be called after construction. The callbacks must be non-null because tick, click and
     * action call them without checks.
     */
    public void start(Consumer<MiniGame.Reason> click_action,
                       Consumer<MiniGame.Reason> end_action,
                       Consumer<MiniGame.Reason> tick_action){
        this.click_action = click_action;
        this.end_action = end_action;
        this.tick_action = tick_action;
        task = Scheduler.runTaskTimer(this::tick, speed);
    }

    /**
     * An already-cancelled task makes stop return at once, so only the first stop after start
     * unregisters and clears the title.
     */
    public void stop(){
        if(task != null) {
            if(task.isCancelled()){
                return;
            }
            task.cancel();
        }
        games.remove(owner);
        send_clear();
    }

    public void set_type(String t){
        type = t;
    }

    public void send_clear(){
        Player player = Bukkit.getPlayer(owner);
        if(player != null){
            // Empty title and subtitle, with a 20-tick stay, overwrite the last drawn bar.
            player.sendTitle("", "",0,20,0);
        }
    }

    public enum Action{
        LEFT,
        RIGHT,
        UP,
        DOWN
    }

    /**
     * Time of the last accepted action in milliseconds; any input within 10 ms of it is dropped.
     */
    public long lock = 0;

    /**
     * Only dance acts on the direction itself; every other type just redraws.
     */
    public void action(Action action){
        long time = System.currentTimeMillis();
        if(lock > 0 && (time - lock) < 10){
            return;
        }
        lock = time;

        if(type.equals("dance")){
            if(use_animation != null) {
                LiteAnim.play(location.clone(), null, use_animation);
            }
            // Codes 1 to 4 map to UP, RIGHT, DOWN and LEFT. Because the game stops once score
            // reaches target_score, which is the list length, score stays a valid index.
            int move = dance.get(score);

            Action expected = null;
            if(move == 1){
                expected = Action.UP;
            }
            if(move == 2){
                expected = Action.RIGHT;
            }
            if(move == 3){
                expected = Action.DOWN;
            }
            if(move == 4){
                expected = Action.LEFT;
            }

            Player player = Bukkit.getPlayer(owner);
            if(expected == action){
                score++;
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HARP, 1f, 1.0f);
            } else {
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HAT, 1f, 1.0f);
                // A wrong move costs one point, but score never goes below 0; e.g. at score 0 a
                // miss keeps it at 0.
                score--;
                if(score <= 0){
                    score = 0;
                }
            }
            if(score >= target_score){
                end_action.accept(Reason.SUCCESS);
                stop();
                return;
            }
        }
        update_line();
    }

    /**
     * Returns SUCCESS or FAIL when this click ended the game, otherwise TICK. The owner UUID is
     * looked up as an entity, and the game stops with FAIL when no entity has it.
     */
    public Reason click(){
        wait = 0;
        Entity entity = Bukkit.getEntity(owner);
        if(entity == null){
            stop();
            return Reason.FAIL;
        }

        if(type.equals("base")) {
            // A hit needs the sweeping hook to sit exactly on the target cell; each hit moves the
            // target to a new random cell.
            if (hook == target) {
                target = RandomManager.getRandomInt(0,size-1);
                if (use_animation != null) {
                    LiteAnim.play(location, null, use_animation);
                }
                score++;
                if(score >= target_score){
                    stop();
                    end_action.accept(Reason.SUCCESS);
                    return Reason.SUCCESS;
                }
                click_action.accept(Reason.GOOD_CLICK);
            } else {
                click_action.accept(Reason.BAD_CLICK);
                // Each miss costs one life, and the game fails when lives reach 0.
                health--;
                if (fail_animation != null) {
                    LiteAnim.play(location, null, fail_animation);
                }
                if (health <= 0) {
                    update_line();
                    stop();
                    end_action.accept(Reason.FAIL);
                    return Reason.FAIL;
                }
            }
        }
        if(type.equals("fill")) {
            if (use_animation != null) {
                LiteAnim.play(location.clone(), null, use_animation);
            }
            // In fill, every click counts as a hit.
            score++;
            if(score >= target_score){
                end_action.accept(Reason.SUCCESS);
                stop();
                return Reason.SUCCESS;
            }
            click_action.accept(Reason.GOOD_CLICK);
        }
        if(type.equals("hold")) {
            if (use_animation != null) {
                LiteAnim.play(location.clone(), null, use_animation);
            }
            // In hold, each click lifts the hook one cell, capped at size; tick lowers it again.
            hook++;
            if(hook >= size){
                hook = size;
            }
        }
        if(type.equals("dance")) {
            // Dance input arrives through action, so a click only reports TICK and does not
            // redraw.
            return Reason.TICK;
        }

        if(type.equals("click")) {
            score++;
            if(score >= target_score) {
                end_action.accept(Reason.SUCCESS);
                stop();
                return Reason.SUCCESS;
            }
        }
        if(type.equals("hold_advanced")) {
            // Clears any downward velocity before adding maxVelocity; e.g. -4.2 becomes 0 and then
            // 3.0.
            if (velocity < 0) {
                velocity = 0;
            }
            velocity += maxVelocity;
        }

        update_line();
        return Reason.TICK;
    }
    /**
     * Last non-null hold_advanced frame, reused when the frame map has no entry for the current
     * index.
     */
    String last_frame = null;

    /**
     * Each known type appends its own section, so a type with no section yields an empty bar
     * before color conversion.
     */
    public String get_line(){
        StringBuilder line = new StringBuilder();
        String health_symbol = visual.health;

        if(health_symbol == null) health_symbol = "";

        if(type.equals("base")){
            line.append(" ");

            if(visual.left_border != null) {
                line.append(visual.left_border);
            }
            for(int i = 0; i < size; i++){
                // When hook and target share a cell, the hook wins and is drawn with
                // hook_on_target when that is set.
                if(i == hook){
                    if(hook == target && visual.hook_on_target != null) {
                        line.append(visual.hook_on_target);
                    } else {
                        line.append(visual.hook);
                    }
                } else
                if(i == target){
                    line.append(visual.target);
                } else {
                    line.append(visual.line);
                }
            }
            if(visual.right_border != null) {
                line.append(visual.right_border);
            }

            line.append("§f ");

            // health symbols are spread alternately to both sides of the bar
            for(int i = 0; i < health;i++){
                if(i % 2 == 0){
                    line.insert(0, health_symbol);
                } else {
                    line.append(health_symbol);
                }
            }
            // An odd count leaves one more symbol on the left (3 lives put two left and one
            // right), so padding is added on the right: two spaces when the symbol contains either
            // listed glyph, one otherwise.
            if(health % 2 != 0){
                if(health_symbol.contains("❤") || health_symbol.contains("\uD83C\uDFA3")){
                    line.append("  ");
                } else {
                    line.append(" ");
                }
            }
        }
        if(type.equals("fill")){
            // Filled cells are score's share of size, rounded; e.g. score 2 of 3 with size 10
            // gives round(6.67) = 7. min caps the result at size.
            int scoreCount = (int) Math.round(((double) score / target_score) * size);
            scoreCount = Math.min(scoreCount, size);
            for(int i = 0; i < size; i++){
                if(i < scoreCount){
                    line.append(visual.hook);
                } else {
                    line.append(visual.line);
                }
            }
        }
        if(type.equals("hold")){
            for(int i = 0; i < size; i++){
                if(i == hook){
                    if(hook == target && visual.hook_on_target != null) {
                        line.append(visual.hook_on_target);
                    } else {
                        line.append(visual.hook);
                    }
                } else
                if(i == target){
                    line.append(visual.target);
                } else {
                    line.append(visual.line);
                }
            }
        }
        if(type.equals("hold_advanced")){
            String frame = null;
            if(visual.frame_system != null){
                // The frame cycles through ticks modulo frame_line; e.g. tick 25 with frame_line
                // 20 uses frame 5. Tick 1 is forced to frame 0.
                int p = ticks % visual.frame_system.frame_line;
                if(ticks == 1) p = 0;
                String n_frame = visual.frame_system.frames.get(p);
                if(n_frame == null){
                    n_frame = last_frame;
                }

                frame = n_frame;
                if(frame != null){
                    last_frame = frame;
                }
            }

            // Emits a shift of target+16, then the bar text with %frame%, then a shift of target,
            // then the target marker with %progress% set to level.
            int pos = target;
            int dif_shift = 16;
            line.append(get_shift_line(pos+dif_shift));
            // Progress runs 0..10. level maps it into 1..4, e.g. score 2 of 5 gives progress 4 and
            // level 4*4/10+1 = 2.
            int progress = score*10 / Math.max(1, config.config.target_score);
            int level = (progress*4/10)+1;
            level = Math.min(level,4);
            String msg = visual.line;
            if(frame != null){
                msg = msg.replace("%frame%",frame);
            }
            line.append(msg);
            String target_line = visual.target;
            target_line = target_line.replace("%progress%",""+level);
            line.append(get_shift_line(pos));
            line.append(target_line);
        }
        if(type.equals("pull")){
            for(int i = 0; i < size; i++){
                // pull draws only the target marker, with plain line cells around it.
                if(i == target){
                    line.append(visual.target);
                } else {
                    line.append(visual.line);
                }
            }
        }
        if(type.equals("pull_advanced")){
            // Remaining health in tenths of the configured maximum, capped at 9; e.g. health 7 of
            // 10 gives 7, and full health gives 10, which becomes 9.
            int progress = health*10 / config.config.health;
            if(progress > 9) progress = 9;
            String msg = visual.line.replace("%progress%",""+progress);
            line.append(msg);
        }
        if(type.equals("click")) {
            String msg = config.config.visual.title;
            // For click, %progress% shows the clicks counted so far.
            msg = msg.replace("%progress%", "" + score);

            line.append(msg);
        }
        if(type.equals("dance")) {
            int drawn = 0;
            // Draws a window that starts size/2 moves before the current one, skips negative
            // indices, and draws at most size moves, stopping at the end of the sequence. For
            // example, size 4 and score 1 draw indices 0 to 3: index 0 as correct and index 1 as
            // current.
            for(int i = -(size/2); i < size; i++){
                if(score+i >= 0){
                    drawn++;
                    if(drawn > size){
                        break;
                    }
                    if(dance.size() <= score+i) break;
                    int move = dance.get(score+i);
                    String symbol = "";
                    if(move == 1){
                        symbol = visual.up;
                    }
                    if(move == 2){
                        symbol = visual.right;
                    }
                    if(move == 3){
                        symbol = visual.down;
                    }
                    if(move == 4){
                        symbol = visual.left;
                    }
                    if(i < 0){
                        line.append(visual.correct);
                    }
                    if(i == 0){
                        line.append(visual.current);
                    }
                    if(i > 0){
                        line.append(visual.normal);
                    }
                    line.append(symbol);
                }
            }
        }
         return ColorManager.setMultiplyHexColor(line.toString());
    }

    /**
     * True while the hold_advanced hook is within 10% of the target; get_sub_title then draws
     * hook_on_target.
     */
    boolean target_status = false;

    /**
     * Runs once per scheduler call. It updates the state for the type, and on a result calls
     * end_action and then stop. Otherwise it redraws and reports TICK to tick_action.
     */
    public void tick(){
        ticks++;
        wait++;

        if(type.equals("base")) {
            if (size > 1) {
                if (side) {
                    hook++;
                } else {
                    hook--;
                }
                // The hook bounces between 0 and size-1, flipping direction at each end; e.g. with
                // size 3 it moves 0→1→2, flips, then 2→1→0 and flips again. With size 1 it never
                // moves.
                if (hook >= size - 1 || hook <= 0) {
                    side = !side;
                }
            }
        }

        if(type.equals("hold_advanced")) {
            // Compound assignment from a double into an int truncates toward zero; e.g. hook 10
            // with velocity 2.7 becomes 12.
            hook += velocity;
            target += target_velocity;

            // compare target and hook as fractions of their own ranges
            double target_min = -110;
            double target_max = -20;
            double target_pos = target;
            if(visual.target.contains("fish")){
                target_pos -= 3;
            }
            // Target maps from -110..-20 and hook from -200..200 onto 0..1; e.g. target -65 and
            // hook 0 both give 0.5, a match. A target visual containing "fish" is compared 3 units
            // lower.
            double target_percent = (target_pos - target_min) / (target_max - target_min);

            double hook_min = -200;
            double hook_max = 200;
            double hook_pos = hook;
            double hook_percent = (hook_pos - hook_min) / (hook_max - hook_min);

            double dif = target_percent-hook_percent;

            // Within 0.1 the score rises by one every 10th tick; otherwise it falls by one every
            // 10th tick, never below 0.
            if(Math.abs(dif) < 0.1){
                target_status = true;
                if(ticks % 10 == 0) {
                    score++;
                }
            } else {
                target_status = false;
                if(ticks % 10 == 0) {
                    score--;
                }
            }
            if(score < 0){
                score = 0;
            }
            if(score >= target_score){
                end_action.accept(Reason.SUCCESS);
                stop();
                return;
            }

            if(ticks % 2 == 0) {
                // Every second tick the target's velocity drifts by a random step, so the target
                // wanders.
                target_velocity+= RandomManager.getRandomInt(-1,1);
            }

            if(hook > hook_max) {
                hook = (int) hook_max;
            }
            if(hook < hook_min) {
                hook = (int) hook_min;
            }

            if(target > target_max) {
                target = (int) target_max;
            }
            if(target < target_min) {
                target = (int) target_min;
            }

            // Friction decays both velocities, and a small positive hook velocity below 1.5 snaps
            // to 0. While the hook is not rising, it is pulled down by maxVelocity every fourth
            // tick, so it keeps sinking until a click.
            velocity *= friction;
            target_velocity *= friction;
            if(velocity > 0 && velocity < 1.5) {
                velocity = 0;
            }
            if(velocity <= 0 && ticks % 4 == 0) {
                velocity -= maxVelocity;
            }
        }

        if(type.equals("hold")){
            // Every second tick, a hook on target gains a point and a hook off target loses one
            // (never below 0), and the target drifts one step within 0..size.
            if(ticks % 2 == 0) {
                if (target == hook) {
                    score++;
                } else {
                    score--;
                }
                if (score <= 0) {
                    score = 0;
                }
                target += RandomManager.getRandomInt(-1, 1);
                if (target >= size) {
                    target = size;
                }
                if (target <= 0) {
                    target = 0;
                }
                if (score >= target_score) {
                    end_action.accept(Reason.SUCCESS);
                    stop();
                    return;
                }
            }
            // The hook sinks one cell per tick, never below 0, so the player has to keep clicking
            // to hold it up.
            hook--;
            if(hook <= 0) {
                hook = 0;
            }
        }

        if(type.equals("pull_advanced")) {
            hook += velocity;
            // Every third tick, with the owner online, sneaking pulls velocity down and costs one
            // health; not sneaking pushes velocity up and restores health up to the configured
            // maximum.
            if(ticks % 3 == 0) {
                Player player = Bukkit.getPlayer(owner);
                if(player != null) {
                    if (player.isSneaking()) {
                        velocity -= maxVelocity;
                        health--;
                        if(ticks % 9 == 0) {
                            player.getWorld().playSound(player, Sound.ENTITY_FISHING_BOBBER_RETRIEVE, 1F, 0.5F);
                        }
                    } else {
                        velocity += maxVelocity;
                        health++;
                    }
                    if(health >= config.config.health) {
                        health = config.config.health;
                    }
                    if(health <= 0) {
                        end_action.accept(Reason.FAIL);
                        stop();
                        return;
                    }

                    // Pulling the hook to -180 or lower succeeds.
                    if(hook <= -180) {
                        end_action.accept(Reason.SUCCESS);
                        stop();
                        return;
                    }
                }
            }

            if(hook > 200) {
                hook = 200;
            }
            if(hook < -200) {
                hook = -200;
            }

            velocity *= friction;
            if(velocity > 0 && velocity < 1.5) {
                velocity = 0;
            }
        }
        if(type.equals("pull")) {
            Player player = Bukkit.getPlayer(owner);
            if (player != null) {
                // Sneaking pulls the target one cell toward 0 per tick at one health each.
                // Otherwise health recovers by one per tick, and every second tick the target
                // slips back one cell, capped at size-1.
                if (player.isSneaking()){
                    target--;
                    health--;
                } else {
                    health++;
                    if(ticks % 2 == 0) {
                        target++;
                        if (target >= size) {
                            target = size - 1;
                        }
                    }
                }
                if(health >= config.config.health){
                    health = config.config.health;
                }
            }
            if(target <= 0){
                end_action.accept(Reason.SUCCESS);
                stop();
                return;
            }
            // Fails once ticks/20 reaches config.time; e.g. time 10 ends the game at tick 200.
            if((ticks/20) >= config.config.time){
                end_action.accept(Reason.FAIL);
                stop();
            }
        }

        if(type.equals("dance") || type.equals("click")){
            // Same timeout rule; a time of 0 ends the game on the first tick.
            if((ticks/20) >= config.config.time){
                end_action.accept(Reason.FAIL);
                stop();
            }
        }

        update_line();
        tick_action.accept(Reason.TICK);
    }

    /**
     * For the advanced types it draws the hook marker shifted by hook. The other types get a
     * 10-slot bar or a template.
     */
    public String get_sub_title(){
        String light = ColorManager.setMultiplyHexColor(visual.sub_title_symbol);
        String dark = ColorManager.setMultiplyHexColor(visual.sub_title_symbol_dark);
        StringBuilder line = new StringBuilder();
        if(type.equals("hold_advanced") || type.equals("pull_advanced")){
            String h = visual.hook;
            if(target_status){
                if(visual.hook_on_target != null) {
                    h = visual.hook_on_target;
                }
            }
            line.append(get_shift_line(hook));
            line.append(h);
        }

        if(type.equals("base") || type.equals("hold")){
            // Slots filled are score's share of target_score out of 10; e.g. 2 of 3 fills
            // round(6.67) = 7 slots.
            int filled = (int) Math.round((double) score / target_score * 10);
            for (int i = 0; i < 10; i++) {
                if (i < filled) {
                    line.append(light);
                } else {
                    line.append(dark);
                }
            }
        }

        if(type.equals("pull")){
            // For pull, the bar shows remaining health as a share of the configured maximum.
            int filled = (int) Math.round((double) health/ config.config.health * 10);
            for (int i = 0; i < 10; i++) {
                if (i < filled) {
                    line.append(light);
                } else {
                    line.append(dark);
                }
            }
        } else
        if(type.equals("click") || type.equals("dance")) {
            String msg = config.config.visual.subtitle;
            msg = msg.replace("%clicks%", "" + target_score);
            // Remaining time is config.time*20 minus ticks elapsed, times 50 ms; e.g. time 10 at
            // tick 60 gives 140*50 = 7000 ms.
            msg = msg.replace("%time%", TimeManager.formatTimeMs(((config.config.time*20L)-ticks) * 50,1));
            line.append(msg);
        }
        return ColorManager.setMultiplyHexColor(line.toString());
    }

    /**
     * Tries the owner as an online player first (title and subtitle), then a DText registered for
     * the owner, then an entity whose custom name shows the bar. When none resolves, the game
     * stops.
     */
    public void update_line(){
        Player player = Bukkit.getPlayer(owner);
        if(player != null) {
            player.sendTitle(get_line(), get_sub_title(),0,20,0);
            return;
        }
        DText dText = DText.map.get(owner);
        if(dText != null) {
            dText.on_game(get_line());
            return;
        }
        Entity entity = Bukkit.getEntity(owner);
        if(entity != null) {
            entity.setCustomName(get_line());
            return;
        }
        stop();
    }

    /**
     * Returns "null" for no config, the id for a named config, and "CUSTOM" otherwise.
     */
    public static String get_name(MiniGameConfig game){
        if(game == null){
            return "null";
        }
        if(game.id != null){
            return game.id;
        } else {
            return "CUSTOM";
        }
    }

    /**
     * Named configs resolve through the customization registry by id. Unnamed ones are returned as
     * given, and null yields a fresh default config.
     */
    public static MiniGameConfig get_config(MiniGameConfig game){
        if(game == null){
            return new MiniGameConfig();
        }
        if(game.id != null){
            return LiteCore.customization.get_mini_game(game.id);
        } else {
            return game;
        }
    }

    /**
     * Returns a shift tag in "<shift:N>" syntax when the checked interface key is registered in
     * CustomProvider, otherwise ":offset_N:"; e.g. 5 gives "<shift:5>" or ":offset_5:".
     */
    public String get_shift_line(int amount){
        if(CustomProvider.interfaces.containsKey("Nexo")) {
            return "<shift:" + amount + ">";
        } else {
            return ":offset_" + amount + ":";
        }
    }
}
