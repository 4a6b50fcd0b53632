// Stand-in for the AuraSkills plugin: implements the real AuraSkills API (Maven Central) in memory, as far as LiteFish calls it (stand-in runtime).
package stubserver.plugins;

import dev.aurelium.auraskills.api.AuraSkillsApi;
import dev.aurelium.auraskills.api.AuraSkillsProvider;
import dev.aurelium.auraskills.api.skill.Skill;
import dev.aurelium.auraskills.api.skill.XpRequirements;
import dev.aurelium.auraskills.api.user.SkillsUser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Skills start at level 1 with 0 xp; reaching level n takes 100 * (n - 1) xp more, and xp past that
 * carries over. API members LiteFish does not call throw UnsupportedOperationException.
 */
public class AuraSkillsStandIn extends StandInPlugin {
    /** One player's level and xp (xp gathered toward the next level) in one skill. */
    private static final class Progress {
        int level = 1;
        double xp;
    }

    private final Map<UUID, Map<Skill, Progress>> users = new HashMap<>();
    private final XpRequirements requirements = new XpRequirements() {
        @Override
        public int getXpRequired(Skill skill, int level) {
            return getDefaultXpRequired(level);
        }

        @Override
        public int getDefaultXpRequired(int level) {
            return level <= 1 ? 0 : 100 * (level - 1);
        }
    };

    public AuraSkillsStandIn() {
        super("AuraSkills");
    }

    public static AuraSkillsStandIn get() {
        return StandInPlugins.running(AuraSkillsStandIn.class);
    }

    @Override
    protected void setUp() {
        users.clear();
        AuraSkillsApi api = proxy(AuraSkillsApi.class, (method, args) -> switch (method.getName()) {
            case "getUser" -> user((UUID) args[0]);
            case "getXpRequirements" -> requirements;
            default -> unsupported(method);
        });
        provider("register", api);
    }

    @Override
    protected void tearDown() {
        provider("unregister");
    }

    /** Set-up: the player's level in the skill, with this much xp toward the next. */
    public void setLevel(UUID player, Skill skill, int level, double xp) {
        Progress progress = progress(player, skill);
        progress.level = level;
        progress.xp = xp;
    }

    private SkillsUser user(UUID id) {
        return proxy(SkillsUser.class, (method, args) -> switch (method.getName()) {
            case "getUuid" -> id;
            case "isLoaded" -> true;
            case "getSkillLevel" -> progress(id, (Skill) args[0]).level;
            case "getSkillXp" -> progress(id, (Skill) args[0]).xp;
            case "addSkillXp" -> addXp(progress(id, (Skill) args[0]), (Skill) args[0], (Double) args[1]);
            default -> unsupported(method);
        });
    }

    private Progress progress(UUID player, Skill skill) {
        return users.computeIfAbsent(player, p -> new HashMap<>()).computeIfAbsent(skill, s -> new Progress());
    }

    private Object addXp(Progress progress, Skill skill, double amount) {
        progress.xp = Math.max(0, progress.xp + amount);
        int need;
        while ((need = requirements.getXpRequired(skill, progress.level + 1)) > 0 && progress.xp >= need) {
            progress.xp -= need;
            progress.level++;
        }
        return null;
    }

    private interface Handler {
        Object handle(Method method, Object[] args);
    }

    /** An implementation of the interface answering through the handler; equals/hashCode/toString by identity. */
    private static <T> T proxy(Class<T> type, Handler handler) {
        InvocationHandler invocation = (self, method, args) -> switch (method.getName()) {
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            case "toString" -> type.getSimpleName() + " (stand-in)";
            default -> handler.handle(method, args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, invocation));
    }

    private static Object unsupported(Method method) {
        throw new UnsupportedOperationException("AuraSkills stand-in has no " + method.getName());
    }

    /** Calls AuraSkillsProvider's package-private register/unregister, as the real plugin does from inside. */
    private static void provider(String name, Object... args) {
        try {
            Method method = args.length == 0 ? AuraSkillsProvider.class.getDeclaredMethod(name)
                    : AuraSkillsProvider.class.getDeclaredMethod(name, AuraSkillsApi.class);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot " + name + " the AuraSkills API", e);
        }
    }
}
