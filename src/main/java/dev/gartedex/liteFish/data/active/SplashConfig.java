/*
 * Holds the model data, vertical offset and size used for a splash.
 */
package dev.gartedex.liteFish.data.active;

public class SplashConfig {
    public String custom_model_data;
    public double offset_y;
    public float size;
}
