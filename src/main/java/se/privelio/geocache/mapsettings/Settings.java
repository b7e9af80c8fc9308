/*
 * Holds four path strings as a plain mutable object, each read and replaced through a matching
 * getter and setter with no checks.
 */
package se.privelio.geocache.mapsettings;

/**
 * Settings for the administration program.
 * 
 */
public class Settings 
{
    /**
     * The fields are package-private, so classes in this package can also reach them directly;
     * each getter returns an empty string until its setter runs.
     */
    String htmlCodeBase = "";
    String htmlImagePath = "";
    String absPath2CoinXML = "";
    String absPath2Images = "";

    public String getAbsPath2CoinXML()
    {
        return absPath2CoinXML;
    }

    public String getAbsPath2Images()
    {
        return absPath2Images;
    }

    public String getHtmlCodeBase()
    {
        return htmlCodeBase;
    }

    public String getHtmlImagePath()
    {
        return htmlImagePath;
    }

    /**
     * Setters store the argument unchanged, so a null passed in comes back from the getter.
     */
    public void setAbsPath2CoinXML(String absPath2CoinXML)
    {
        this.absPath2CoinXML = absPath2CoinXML;
    }

    public void setAbsPath2Images(String absPath2Images)
    {
        this.absPath2Images = absPath2Images;
    }

    public void setHtmlCodeBase(String htmlCodeBase)
    {
        this.htmlCodeBase = htmlCodeBase;
    }

    public void setHtmlImagePath(String htmlImagePath)
    {
        this.htmlImagePath = htmlImagePath;
    }
}
