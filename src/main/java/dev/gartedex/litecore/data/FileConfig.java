/*
 * Base for config objects tied to a file named by a ConfigFile annotation on the subclass. init()
 * loads one file into the subclass, and first extracts the bundled copy when none is on disk.
 * init_folder() loads every file under a folder into objects keyed by name and fills in their path
 * and file_name. The instance keeps path and file_name, so save(), delete(), rename() and get_id()
 * act on the same file afterwards. set_file, init or init_folder must run first, or those two
 * fields are null.
 */
package dev.gartedex.litecore.data;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.FileManager;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.files.ConfigFile;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileConfig
{

    /**
     * Both fields are transient, so Gson leaves them out of the saved JSON. path is the folder
     * with a trailing slash, and file_name has no extension.
     */
    public transient String path; // Путь к файлу
    public transient String file_name;

    /**
     * Builds the folder from the annotation's full value, unlike init(), which splits off the last
     * segment. Without the annotation, path keeps its old value.
     */
    public void set_file(String file_name)
    {

        ConfigFile annotation = this.getClass().getAnnotation(ConfigFile.class);

        if (annotation != null)
        {

            this.path = "plugins/" + LiteCore.plugin.getName() + "/" + annotation.value();

        }

        this.file_name = file_name;

    }

    /**
     * Looks up a declared field of any visibility on clazz, then on each superclass in turn. It
     * returns null once the chain ends at a class with no superclass.
     */
    private Field getFieldRecursive(Class<?> clazz, String fieldName)
    {

        try
        {

            // Пытаемся найти поле в текущем классе
            return clazz.getDeclaredField(fieldName);

        }

        catch (NoSuchFieldException e)
        {

            // Если поле не найдено, ищем в суперклассе
            if (clazz.getSuperclass() != null)
            {

                return getFieldRecursive(clazz.getSuperclass(), fieldName);

            }

        }

        return null; // Возвращаем null, если поле так и не найдено

    }

    /**
     * Example: the annotation value shops/items gives file_name items and path
     * plugins/<plugin>/shops/, and files are read from plugins/<plugin>/shops/items. Returns null
     * when there is no annotation.
     */
    public <T> Map<String, T> init_folder()
    {

        ConfigFile annotation = this.getClass().getAnnotation(ConfigFile.class);

        if (annotation == null)
        {

            return null;

        }

        String p = annotation.value();

        this.file_name = p.substring(p.lastIndexOf('/') + 1);

        int lastSlash = p.lastIndexOf('/');

        this.path = "plugins/" + LiteCore.plugin.getName() + "/";

        if (lastSlash != -1)
        {

            String pathWithoutLast = p.substring(0, p.lastIndexOf('/'));

            this.path += pathWithoutLast + "/";
        }

        // A folder is seeded only when it did not exist yet; in that case ensureDirectories
        // creates it and returns false.
        boolean has_folder = ensureDirectories(this.path);

        if (!has_folder)
        {

            try
            {

                // Определение JAR-файла, в котором находится текущий плагин
                File jarFile = new File(LiteCore.plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());

                try (JarFile jar = new JarFile(jarFile))
                {

                    Enumeration<JarEntry> entries = jar.entries();

                    while (entries.hasMoreElements())
                    {

                        JarEntry entry = entries.nextElement();
                        String name = entry.getName();

                        // Проверяем, что путь файла начинается с пути из аннотации и это не папка
                        if (name.startsWith(p) && !entry.isDirectory())
                        {

                            // Every jar entry whose name starts with the annotation value is
                            // written to the data folder with replace set to false, so existing
                            // files stay as they are.
                            LiteCore.plugin.saveResource(name, false);

                        }

                    }
                }
            }

            catch (Exception e)
            {

                e.printStackTrace();

            }

        }

        // The loader builds objects of the runtime subclass, and the map keys are file paths.
        Map<String, Object> map = FileManager.loadFilesData(this.path + this.file_name, null, this.getClass(), null);

        Map<String, T> files = new HashMap<>();

        for (Map.Entry<String, Object> entry : map.entrySet())
        {

            T object = (T) entry.getValue();

            try
            {

                Class<?> clazz = object.getClass();

                String name = FileManager.get_name(entry.getKey());

                // Получаем доступ к полям 'path' и 'file_name' в классе загруженного объекта
                Field pathField = clazz.getField("path");
                // getField finds only public fields, which path and file_name are. A failure here
                // skips that one file and keeps the rest.
                Field fileNameField = clazz.getField("file_name");

                // Устанавливаем значения этих полей
                pathField.set(object, this.path);
                fileNameField.set(object, name);

                files.put(name, object);

            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return files;

    }

    /**
     * Loads the single file into this instance. Example: the value menus/main gives path
     * plugins/<plugin>/menus/ and file_name main. If nothing loads, the jar resource derived from
     * menus/main.yml is saved and loading is tried once more, which can still give null.
     */
    public <T> T init()
    {

        ConfigFile annotation = this.getClass().getAnnotation(ConfigFile.class);

        if (annotation == null)
        {

            return null;

        }

        String p = annotation.value();

        this.file_name = p.substring(p.lastIndexOf('/') + 1);

        int lastSlash = p.lastIndexOf('/');

        this.path = "plugins/" + LiteCore.plugin.getName() + "/";

        if (lastSlash != -1)
        {

            String pathWithoutLast = p.substring(0, p.lastIndexOf('/'));

            this.path += pathWithoutLast + "/";
        }

        ensureDirectories(this.path);

        Object loaded = FileManager.loadJsonConfig(this.path + this.file_name, this, false);

        if (loaded == null)
        {

            String relativePath = null;

            // Strips plugins/<plugin>/ to get the path inside the jar. Since path was built above,
            // it always starts with plugins/.
            if (this.path.startsWith("plugins/")) {
                int firstSlash = this.path.indexOf('/');
                int secondSlash = this.path.indexOf('/', firstSlash + 1);
                if (secondSlash != -1) {
                    relativePath = this.path.substring(secondSlash + 1);
                } else {
                    relativePath = "";
                }
            }

            LiteCore.plugin.saveResource(FileManager.check_end(relativePath + this.file_name + ".yml"), false);

            loaded = FileManager.loadJsonConfig(this.path + this.file_name, this, false);

        }

        return (T) loaded;

    }

    public void save()
    {

        String p = this.path;
        String f = this.file_name;

        // path and file_name are copied first, so a rename() after this call does not move the
        // pending write. The object's other fields are read when the task runs.
        Scheduler.runTaskAsync(() -> FileManager.saveJsonConfig(p +  f + ".json", this));

    }

    public void delete()
    {

        FileManager.deleteJsonFile(this.path + this.file_name + ".json");

    }

    public String get_id()
    {

        return this.file_name;

    }

    /**
     * The file is moved before file_name changes, so later save() and delete() calls use the new
     * name.
     */
    public void rename(String name)
    {

        // confirm_path gives the file in the configured format, as delete() does.
        FileManager.rename_file(FileManager.confirm_path(this.path + this.file_name + ".json"), FileManager.confirm_path(this.path + name + ".json"));
        this.file_name = name;

    }

    /**
     * Returns true if something already exists at the path, including a plain file. Returns false
     * if it was missing, in which case mkdirs was called.
     */
    public static boolean ensureDirectories(String relativePath)
    {

        File dir = new File(relativePath);

        if (!dir.exists())
        {

            dir.mkdirs();

            return false;

        }

        return true;

    }

}
