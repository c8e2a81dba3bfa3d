package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson builds this through the empty constructor. The three-argument constructor is for building
 * one in code.
 */
@Keep
public class Condition implements Serializable {

    /**
     * The weather code picks the icon and the label; the icon path and text are kept as sent.
     */
    @SerializedName("code")
    int code;

    @SerializedName("icon")
    String icon;

    @SerializedName("text")
    String text;

    public Condition() {
    }

    public int getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public Condition(int code, String icon, String text) {
        this.code = code;
        this.icon = icon;
        this.text = text;
    }
}
