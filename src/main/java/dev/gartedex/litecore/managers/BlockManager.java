package dev.gartedex.litecore.managers;

import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Lightable;
import org.bukkit.block.data.Orientable;
import org.bukkit.util.Vector;

// Менеджер работы с блоками.
public class BlockManager {
    // Метод, возвращающий локацию
    // от которой по направленности
    // блока можно устанавливать другие сущности.
    public static Location get_face_location(Block block) {
        // Получаем простую локацию блока
        // и делаем смещение по центру.
        Location face = block.getLocation().add(0.5, 0.5, 0.5);
        // Проверяем что за блок..
        Material material = block.getType();
        // These cases are checked before the Directional branch, so any facing a campfire or anvil
        // has is ignored.
        switch (material) {
            // Для костра остаётся центр блока
            case CAMPFIRE -> {

            }
            // Для наковальни поднимаем точку
            // на полблока вверх.
            case ANVIL -> {
                // This gives the centre of the top face. For example, an anvil at (0, 64, 0) gives
                // (0.5, 65.0, 0.5).
                face.add(0.0, 0.5, 0.0);
            }
            // For example, a block at (10, 64, 20) facing NORTH, direction (0, 0, -1), gives
            // (10.5, 64.5, 20.0), the centre of its north face. Blocks without a facing keep the
            // centre.
            default -> {
                // Получаем данные блока
                BlockData data = block.getBlockData();
                // Если это направляющий блок
                if (data instanceof Directional directional) {
                    // То смещаемся на полблока
                    // в сторону, куда смотрит блок.
                    Vector offset = directional.getFacing().getDirection().multiply(0.5);
                    // Добавляем смещение
                    face.add(offset);
                }
            }
        }
        // Возвращаем искомую локацию
        return face;
    }

    // Проверка типа блока
    // и последующее его включение.
    public static void turn_on(Block block) {
        // Получаем состояние блока
        // что бы иметь возможность
        // взаимодействовать с ним
        BlockState state = block.getState();
        // Получаем данные блока
        // Для проверки его свойств
        BlockData data = block.getBlockData();
        // Если это блок который можно
        // включить или выключить
        if (data instanceof Lightable lightable) {
            // Если блок выключен
            if (!lightable.isLit()) {
                // Включаем и устанавливаем данные
                lightable.setLit(true);
                // setLit only changes the data object; setBlockData applies it to the block.
                block.setBlockData(lightable);
            }
        }
        // Если блок обычная печь
        else if (state instanceof Furnace furnace) {
            // Если печь не горит
            if (furnace.getBurnTime() <= 0) {
                // То даём ей дров
                furnace.setBurnTime((short) 200);
                // И применяем изменения
                furnace.update();
            }
        }
    }
    // Все проверки из верхнего метода
    // будут в этом. Просто с измененным
    // результатом выполнения.
    public static void turn_off(Block block) {
        BlockState state = block.getState();
        BlockData data = block.getBlockData();
        // Lightable is tested before Furnace in both methods, so a block whose data is Lightable
        // never reaches the burn-time branch.
        if (data instanceof Lightable lightable) {
            if (lightable.isLit()) {
                lightable.setLit(false);
                block.setBlockData(lightable);
            }
        }
        else if (state instanceof Furnace furnace) {
            if (furnace.getBurnTime() > 0) {
                // The state is a snapshot, so update() is needed to write the burn time back.
                // turn_on gives 200 ticks, about 10 seconds at 20 ticks per second.
                furnace.setBurnTime((short) 0);
                furnace.update();
            }
        }
    }

    // Метод для создания смещения
    // по грани блока в координатах мира.
    public static Vector offset_by_face(BlockFace face, float forward, float up, float right) {
        // Создаём вектор смещения
        Vector vector = new Vector();
        // Проверяем грань блока.
        // Учитываются только
        // Север, Запад, Юг и Восток.
        switch (face) {
            // Only these four faces move along x and z; any other face gives a purely vertical
            // offset. Example: NORTH with forward 1, right 2 gives x -1, z -2.
            case NORTH -> {
                Vector adder = new Vector(-forward, 0.0f, -right);
                vector.add(adder);
            }
            case WEST -> {
                Vector adder = new Vector(-right, 0.0f, forward);
                vector.add(adder);
            }
            case SOUTH -> {
                Vector adder = new Vector(forward, 0.0f, right);
                vector.add(adder);
            }
            case EAST -> {
                Vector adder = new Vector(right, 0.0f, -forward);
                vector.add(adder);
            }
        }
        // Устанавливаем в вектор y.
        // Уровень y не зависит
        // от поворота по x,z.
        vector.setY(up);
        // Возвращаем результат
        return vector;
    }

    /**
     * The parameter order here is right, up, forward, and the per-face axes differ from
     * offset_by_face: for NORTH, forward 2 moves z by -2 here but x by -2 there. The base location
     * is cloned and left unchanged.
     */
    public static Location applyLocalOffset(Location base, BlockFace face, double right, double up, double forward) {
        double ox = 0, oz = 0, oy = up;

        switch (face) {
            case NORTH -> {
                ox = -right;
                oz = -forward;
            }
            case SOUTH -> {
                ox = right;
                oz = forward;
            }
            case EAST -> {
                ox = forward;
                oz = -right;
            }
            case WEST -> {
                ox = -forward;
                oz = right;
            }
            // UP and any unlisted face use the same mapping as SOUTH; DOWN reverses forward along
            // z.
            case UP -> {
                ox = right;
                oz = forward;
            }
            case DOWN -> {
                ox = right;
                oz = -forward;
            }
            default -> {
                ox = right;
                oz = forward;
            }
        }

        return base.clone().add(ox, oy, oz);
    }


    // Метод который возвращает направление блока
    // Если блок не имеет ориентации,
    // то возвращаю BlockFace.NORTH
    public static BlockFace get_face(Block block) {
        BlockData data = block.getBlockData();
        if (data instanceof Directional directional) {
            return directional.getFacing();
        }
        return BlockFace.NORTH;
    }

    public static Axis getAxis(Block block) {
        BlockData data = block.getBlockData();
        // Directional is checked before Orientable, and a block with neither gives Y.
        if (data instanceof Directional directional) {
            BlockFace face = directional.getFacing();
            return faceToAxis(face);
        }
        if (data instanceof Orientable orientable) {
            return orientable.getAxis();
        }
        return Axis.Y; // по умолчанию
    }

    public static Axis faceToAxis(BlockFace face) {
        return switch (face) {
            case NORTH, SOUTH -> Axis.Z;
            case EAST, WEST -> Axis.X;
            case UP, DOWN -> Axis.Y;
            default -> Axis.Y;
        };
    }

    // Возвращает локацию блока
    public static Location get_face_armor(Block block) {
        // Получаем локацию блока
        Location location = block.getLocation();
        // No centring is applied, unlike get_face_location, so this is the block's corner, e.g.
        // (10, 64, 20).
        return location;
    }
}
