package dev.gartedex.litecore.data;

import dev.gartedex.litecore.LiteCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Универсальный класс-обёртка, предоставляющий доступ к классу плагина и загрузку data ресурсов.
 * @param <T> Тип основного класса плагина.
 */
public class Clazz<T>
{

    public Class<T> clazz;
    /**
     * Keys are full jar entry names including the folder, e.g. "data/customization.json"; values
     * are the whole file text.
     */
    Map<String,String> data = new HashMap<>();
    public String path;

    /**
     * Конструктор, сохраняющий ссылку на основной класс и загружающий data ресурсы.
     * @param clazz Основной класс плагина.
     */
    public Clazz(Class<T> clazz) {


        LiteCore.clazz = this;

        this.clazz = clazz;
        loadData();

        // Reads LiteCore.plugin, so the plugin must be set before this constructor runs.
        path = "plugins/" + LiteCore.plugin.getName() + "/";

    }

    /**
     * Возвращает основной класс плагина.
     * @return Класс плагина.
     */
    public Class<T> getMainPluginClass() {


        return clazz;

    }

    /**
     * Возвращает содержимое data файла по пути.
     * @param path Путь к файлу в папке data
     * @return Содержимое файла или null, если не найден.
     */
    public String getData(String path)
    {
        // Returns null for an unknown key, and for every key if loading failed.
        return data.get(path);
    }

    /**
     * Загружает все файлы в папке data (в jar) в память.
     * Работает в try-with-resources и закрывает все ресурсы.
     */
    public void loadData()
    {

        try
        {

            URL url = clazz.getResource("/data");

            if (url != null)
            {
                // The cast holds only when the class is loaded from a jar. Otherwise it throws,
                // the catch below only prints it, and data stays empty.
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // A jar file of its own, so closing it below leaves the class loader's cached one
                // open.
                connection.setUseCaches(false);

                try (JarFile jarFile = connection.getJarFile())
                {

                    for (JarEntry entry : Collections.list(jarFile.entries()))
                    {
                        // Takes every file under data/, including subfolders, but never a folder
                        // entry.
                        if (!entry.isDirectory() && entry.getName().startsWith("data/") && !entry.getName().equals("data/"))
                        {

                            // Читаем содержимое файла построчно
                            try (BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8)))
                            {

                                StringBuilder content = new StringBuilder();
                                String line;

                                while ((line = reader.readLine()) != null)
                                {
                                    // Line endings become \n and a final \n is always added:
                                    // "a\r\nb" is stored as "a\nb\n", and an empty file as "".
                                    content.append(line).append("\n");
                                }

                                data.put(entry.getName(), content.toString());


                            }

                        }
                    }

                }

            }

        }

        catch (Exception e)
        {

            e.printStackTrace();

        }

    }

}
