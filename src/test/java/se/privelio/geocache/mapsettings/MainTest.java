/*
 * Drives the application's main window end to end through Main.main, with user.home pointed at a
 * temporary folder so the settings file and the data file live there. Each test clicks menu items
 * and buttons on the Swing event thread, finds dialogs by polling the open windows, and reads
 * private fields by reflection. Results are checked either on those fields or by re-parsing the
 * data file after a save. tearDown disposes every window, and some tests call it midway and start
 * again to check what survives a restart.
 */
package se.privelio.geocache.mapsettings;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the main window, driven through Main.main with user.home in a temporary folder. */
public class MainTest
{
    /**
     * The folder is created fresh for each test and deleted after it, so no settings or data carry
     * over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File home;
    private File icons;
    private File tbFile;

    @Before
    public void setUp() throws Exception
    {
        // "home" holds the settings file and the data file; icons sits inside it and receives the
        // image files.
        home = tmp.newFolder("home");
        icons = tmp.newFolder("home", "icons");
        tbFile = new File(home, "tb.xml");
        // Setting user.home before each start makes Main read and write its settings file under
        // home; the tests check for geocachemap.settings there.
        System.setProperty("user.home", home.getPath());
        // Real PNG files, so icons loaded from the icon folder are readable images.
        image(new File(icons, "bug.png"));
        image(new File(icons, "coin.png"));
        // The data file lists "10 Coin" before "9 Bug", so a save that reorders by number shows up
        // in the order of the points; the second point has an empty keeper element and negative
        // coordinates.
        Files.writeString(tbFile.toPath(), "<mapinfo><icons>"
                + "<icon type=\"bug\"><image>http://example.org/icons/bug.png</image></icon>"
                + "<icon type=\"coin\"><image>http://example.org/icons/coin.png</image></icon>"
                + "</icons><points>"
                + "<point lat=\"1.5\" lng=\"2.5\" icon=\"coin\" status=\"Travelling\"><name>10 Coin</name><code>GC1</code><keeper>Anna</keeper></point>"
                + "<point lat=\"-33.5\" lng=\"-70.25\" icon=\"bug\" status=\"Still home\"><name>9 Bug</name><code>TB2</code><keeper /></point>"
                + "</points></mapinfo>");
    }

    @After
    public void tearDown() throws Exception
    {
        // Runs on the event thread and closes every window, modal dialogs left open included, so
        // the next start or test begins with no window showing.
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    public void startEnablesOpenAndAddIconOnlyWithSettings() throws Exception
    {
        // With no settings file in home, opening the data file and adding icons are off, while
        // settings and exit stay on.
        Main main = start();
        assertFalse(menu(main, "readTbcoMenuItem").isEnabled());
        assertFalse(menu(main, "addIconMenuItem").isEnabled());
        assertTrue(menu(main, "settingsMenuItem").isEnabled());
        assertTrue(menu(main, "exitMenuItem").isEnabled());
        // Disposing all windows stands in for closing the program; the settings file written next
        // is what the following start reads.
        tearDown();
        Files.writeString(new File(home, "geocachemap.settings").toPath(), "<travelbugmapsettings>"
                + "<basedirectory><absolute>" + tbFile + "</absolute><http>example.org</http></basedirectory>"
                + "<icondirectory><absolute>" + icons + "</absolute><http>example.org/icons</http></icondirectory>"
                + "</travelbugmapsettings>");
        main = start();
        assertTrue(menu(main, "readTbcoMenuItem").isEnabled());
        assertTrue(menu(main, "addIconMenuItem").isEnabled());
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception
    {
        // Saving the settings dialog must create the settings file and enable opening at once,
        // without a restart.
        Main main = start();
        settings(main, tbFile.getPath());
        assertTrue(new File(home, "geocachemap.settings").exists());
        assertTrue(menu(main, "readTbcoMenuItem").isEnabled());
        tearDown();
        // After the restart the four values come back from disk exactly as typed, read from Main's
        // private settings field.
        main = start();
        Settings s = field(main, "settings");
        assertEquals(tbFile.getPath(), s.getAbsPath2CoinXML());
        assertEquals("example.org", s.getHtmlCodeBase());
        assertEquals(icons.getPath(), s.getAbsPath2Images());
        assertEquals("example.org/icons", s.getHtmlImagePath());
        assertTrue(menu(main, "addIconMenuItem").isEnabled());
        // "a.xml" is a relative path the test never creates; after saving it, both opening and
        // adding icons are turned off again.
        settings(main, "a.xml");
        assertFalse(menu(main, "readTbcoMenuItem").isEnabled());
        assertFalse(menu(main, "addIconMenuItem").isEnabled());
    }

    @Test
    public void openShowsOneButtonPerPointAndIcon() throws Exception
    {
        Main main = open();
        // Buttons follow the order in the file: the points unsorted, "10 Coin" before "9 Bug", and
        // the icons bug then coin.
        assertEquals(List.of("10 Coin", "9 Bug"), texts(field(main, "tbcoPanel")));
        assertEquals(List.of("bug", "coin"), texts(field(main, "iconPanel")));
    }

    @Test
    public void editChangesAPointAndCancelDoesNot() throws Exception
    {
        Main main = open();
        click(button(main, "9 Bug"));
        TbCoDialog tcd = showing(TbCoDialog.class);
        JTextField lat = field(tcd, "latTextField");
        edt(() -> {
            // One text holding both halves of a position; pressing Enter in the latitude field
            // splits it, keeping the north part there and moving the east part to the longitude
            // field.
            lat.setText("N 59° 20.000 E 018° 03.000");
            // The key event is dispatched straight to the field on the event thread, so the
            // field's key handling has run before the assertions below.
            lat.dispatchEvent(new KeyEvent(lat, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals("N 59° 20.000", lat.getText());
        assertEquals("E 018° 03.000", this.<JTextField>field(tcd, "lngTextField").getText());
        edt(() -> {
            this.<JTextField>field(tcd, "ihoTextField").setText("Bo");
            this.<JComboBox<String>>field(tcd, "statusComboBox").setSelectedItem("Lost");
        });
        // Save in the dialog changes the point in memory; nothing reaches disk until the save menu
        // item below.
        click(field(tcd, "saveButton"));

        click(button(main, "10 Coin"));
        TbCoDialog cancelled = showing(TbCoDialog.class);
        // This change is made and then dropped by Cancel, so the saved file must keep the first
        // point's old keeper.
        edt(() -> this.<JTextField>field(cancelled, "ihoTextField").setText("Nobody"));
        click(field(cancelled, "cancelButton"));

        click(menu(main, "saveMenuItem"));
        Element bug = point("9 Bug");
        // 59° 20.000 is 59 + 20/60 = 59.33333 and 018° 03.000 is 18 + 3/60 = 18.05, compared
        // within 1e-4 because they are held as floats.
        assertEquals(59.33333f, Float.parseFloat(bug.getAttributeValue("lat")), 1e-4);
        assertEquals(18.05f, Float.parseFloat(bug.getAttributeValue("lng")), 1e-4);
        assertEquals("Bo", bug.getChildText("keeper"));
        assertEquals("Lost", bug.getAttributeValue("status"));
        assertEquals("Anna", point("10 Coin").getChildText("keeper"));
        // The untouched point's latitude is written back as "1.5", the same text it was read from.
        assertEquals("1.5", point("10 Coin").getAttributeValue("lat"));
    }

    @Test
    public void changeIconGivesThePointTheClickedIcon() throws Exception
    {
        Main main = open();
        // Saving first sets fileSaved, so the false read at the end shows that the icon change
        // marks the file unsaved.
        click(menu(main, "saveMenuItem"));
        // Turning on the change-icon mode shows a dialog whose OK button must be pressed before a
        // point can be picked.
        click(menu(main, "changeIconCheckBoxMenuItem"));
        click(button(showing(JDialog.class), "OK"));
        // With the mode on, clicking a point and then an icon assigns that icon and switches the
        // mode back off.
        click(button(main, "9 Bug"));
        click(button(main, "coin"));
        assertFalse(menu(main, "changeIconCheckBoxMenuItem").isSelected());
        // The point's button shows the new icon at once; the icon's description holds its image
        // path, which ends in the clicked icon's file name.
        assertTrue(((ImageIcon) button(main, "9 Bug").getIcon()).getDescription().endsWith("/coin.png"));
        assertFalse(this.<Boolean>field(main, "fileSaved"));
        click(menu(main, "saveMenuItem"));
        assertEquals("coin", point("9 Bug").getAttributeValue("icon"));
    }

    @Test
    public void saveWritesTheFileBackSortedByNumber() throws Exception
    {
        Main main = open();
        click(menu(main, "saveMenuItem"));
        // Ordering by the leading number puts 9 before 10, the reverse of both the file's order
        // and plain text order.
        assertEquals(List.of("9 Bug", "10 Coin"), names());
        Element bug = point("9 Bug");
        assertEquals("-33.5", bug.getAttributeValue("lat"));
        assertEquals("-70.25", bug.getAttributeValue("lng"));
        assertEquals("bug", bug.getAttributeValue("icon"));
        assertEquals("Still home", bug.getAttributeValue("status"));
        assertEquals("TB2", bug.getChildText("code"));
        // An empty keeper element is written back as empty text, not dropped, since getChildText
        // would give null for a missing child.
        assertEquals("", bug.getChildText("keeper"));
        Element coin = point("10 Coin");
        assertEquals("GC1", coin.getChildText("code"));
        assertEquals("Travelling", coin.getAttributeValue("status"));
        assertEquals("http://example.org/icons/coin.png", icon("coin").getChildText("image"));
        assertEquals("http://example.org/icons/bug.png", icon("bug").getChildText("image"));
    }

    @Test
    public void exitAndCloseAskWhenUnsavedAndYesKeepsTheWindow() throws Exception
    {
        Main main = open();
        click(button(main, "9 Bug"));
        click(field(showing(TbCoDialog.class), "saveButton"));
        Predicate<Window> notSaved = w -> "File not saved.".equals(((JDialog) w).getTitle());
        // Exit and closing the window open the same modal prompt; answering Yes leaves the window
        // showing both times.
        click(menu(main, "exitMenuItem"));
        click(button(showing(notSaved, JDialog.class), "Yes"));
        assertTrue(main.isShowing());
        // invokeLater, because the closing event opens a modal prompt that would hold
        // invokeAndWait until it was answered.
        SwingUtilities.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
        click(button(showing(notSaved, JDialog.class), "Yes"));
        assertTrue(main.isShowing());
        // Replacing the data file with a directory of the same name makes the next save fail to
        // write, and fileSaved must then stay false.
        assertTrue(tbFile.delete() && tbFile.mkdir());
        click(menu(main, "saveMenuItem"));
        assertFalse(this.<Boolean>field(main, "fileSaved"));
    }

    @Test
    public void addTbCoAddsAPointOfTheClickedIcon() throws Exception
    {
        Main main = open();
        // After the new-point dialog, the edit dialog opens for the new point, and its Save puts
        // the point on the point panel.
        newTbCo(main, "bug", "11 New", "TB11");
        click(field(showing(TbCoDialog.class), "saveButton"));
        assertTrue(texts(field(main, "tbcoPanel")).contains("11 New"));
        click(menu(main, "saveMenuItem"));
        assertEquals("TB11", point("11 New").getChildText("code"));
        assertEquals("bug", point("11 New").getAttributeValue("icon"));

        // With an empty code no point is added, so the panel still holds the two points read and
        // "11 New".
        newTbCo(main, "coin", "12 No code", "");
        assertEquals(3, texts(field(main, "tbcoPanel")).size());

        newTbCo(main, "coin", "13 Kept", "GC13");
        // Cancel in the edit dialog does not take back the point just added: it stays on the panel
        // and the file is unsaved.
        click(field(showing(TbCoDialog.class), "cancelButton"));
        assertTrue(texts(field(main, "tbcoPanel")).contains("13 Kept"));
        assertFalse(this.<Boolean>field(main, "fileSaved"));
    }

    @Test
    public void addIconCopiesTheImageAndSavesTheType() throws Exception
    {
        // The image starts outside the icon folder, so finding it there afterwards shows it was
        // copied.
        File star = new File(tmp.newFolder("elsewhere"), "star.png");
        image(star);
        Main main = open();
        click(menu(main, "addIconMenuItem"));
        // The file chooser is found inside whichever showing dialog contains one, since it is
        // shown wrapped in a JDialog.
        JFileChooser fd = (JFileChooser) find(showing(w -> find(w, JFileChooser.class::isInstance) != null, JDialog.class), JFileChooser.class::isInstance);
        // Queued with invokeLater, not invokeAndWait, because approving hands control back to
        // Main, which then opens the modal new icon dialog and holds the event thread.
        SwingUtilities.invokeLater(() -> {
            fd.setSelectedFile(star);
            fd.approveSelection();
        });
        click(field(showing(NewIconDialog.class), "addButton"));
        assertTrue(new File(icons, "star.png").exists());
        // The new icon's type is the file name without ".png".
        assertTrue(texts(field(main, "iconPanel")).contains("star"));
        click(menu(main, "saveMenuItem"));
        assertEquals("http://example.org/icons/star.png", icon("star").getChildText("image"));
    }

    // Helpers

    private static void image(File f) throws Exception
    {
        // A 16x16 RGB image, all black, written as PNG.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    private Main start() throws Exception
    {
        // Main.main can return before its window is showing, so the window is found by polling.
        Main.main(new String[0]);
        return showing(w -> true, Main.class);
    }

    private Main open() throws Exception
    {
        Main main = start();
        // Settings must be saved first, since opening the data file stays disabled until then.
        settings(main, tbFile.getPath());
        click(menu(main, "readTbcoMenuItem"));
        return main;
    }

    private void settings(Main main, String tbPath) throws Exception
    {
        click(menu(main, "settingsMenuItem"));
        SettingsDialog sd = showing(SettingsDialog.class);
        edt(() -> {
            // The names must match SettingsDialog's private fields; renaming one there makes field
            // fail with an AssertionError.
            this.<JTextField>field(sd, "absoluteBaseTextField").setText(tbPath);
            this.<JTextField>field(sd, "httpBaseTextField").setText("example.org");
            this.<JTextField>field(sd, "absoluteIconsTextField").setText(icons.getPath());
            this.<JTextField>field(sd, "httpIconsTextField").setText("example.org/icons");
        });
        click(field(sd, "saveButton"));
    }

    /** Clicks an icon on "Add TB and coins" and adds a TB/coin of that name and code in NewTbCoDialog. */
    private void newTbCo(Main main, String icon, String name, String code) throws Exception
    {
        click(button(main, icon));
        NewTbCoDialog ntc = showing(NewTbCoDialog.class);
        edt(() -> {
            this.<JTextField>field(ntc, "nameTextField").setText(name);
            this.<JTextField>field(ntc, "codeTextField").setText(code);
        });
        click(field(ntc, "addButton"));
    }

    private Element root() throws Exception
    {
        // Parses the file from disk on each call, so assertions see what the last save wrote, not
        // what Main holds in memory.
        return new SAXBuilder().build(tbFile).getRootElement();
    }

    private List<String> names() throws Exception
    {
        List<String> result = new ArrayList<String>();
        // JDOM's getChildren here returns a raw List, hence the Object loop variable and the cast.
        for (Object p : root().getChild("points").getChildren("point"))
            result.add(((Element) p).getChildText("name"));
        return result;
    }

    private Element point(String name) throws Exception
    {
        for (Object p : root().getChild("points").getChildren("point"))
            if (((Element) p).getChildText("name").equals(name))
                return (Element) p;
        throw new AssertionError("no point " + name);
    }

    private Element icon(String type) throws Exception
    {
        for (Object i : root().getChild("icons").getChildren("icon"))
            if (((Element) i).getAttributeValue("type").equals(type))
                return (Element) i;
        throw new AssertionError("no icon " + type);
    }

    private static void edt(Runnable r) throws Exception
    {
        // Runs r on the event thread and blocks until it ends; an exception thrown in r comes back
        // wrapped in InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks later on the event thread, since the click may open a modal dialog, then waits for the thread. */
    private static void click(AbstractButton b) throws Exception
    {
        SwingUtilities.invokeLater(b::doClick);
        // The empty task is dispatched after doClick; if the click opened a modal dialog, that
        // dialog's own event loop dispatches it, so this returns once the click has run or its
        // dialog is up.
        edt(() -> { });
    }

    private <W extends Window> W showing(Class<W> type) throws Exception
    {
        return showing(w -> true, type);
    }

    private <W extends Window> W showing(Predicate<Window> p, Class<W> type) throws Exception
    {
        List<W> found = new ArrayList<W>();
        // Up to 100 tries 100 ms apart, about ten seconds, before giving up.
        for (int i = 0; i < 100; i++)
        {
            // Looked for on the event thread, so the window's fields set there are seen here too
            edt(() -> {
                for (Window w : Window.getWindows())
                    if (type.isInstance(w) && w.isShowing() && p.test(w))
                        found.add(type.cast(w));
            });
            if (!found.isEmpty())
                return found.get(0);
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object o, String name)
    {
        try
        {
            // getDeclaredField sees only fields declared on the object's own runtime class, not
            // inherited ones.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked; a wrong type surfaces as a ClassCastException where the
            // caller uses the value.
            return (T) f.get(o);
        }
        catch (ReflectiveOperationException ex)
        {
            // A missing field fails the test instead of yielding null.
            throw new AssertionError(ex);
        }
    }

    private AbstractButton menu(Main main, String name)
    {
        // Read as AbstractButton, so plain menu items and the check box menu item both work.
        return field(main, name);
    }

    private static Component find(Container c, Predicate<Component> p)
    {
        for (Component ch : c.getComponents())
        {
            // Depth-first: a matching child is returned before its own children are searched, and
            // the container passed in is never tested itself.
            Component found = p.test(ch) ? ch : ch instanceof Container ? find((Container) ch, p) : null;
            if (found != null)
                return found;
        }
        // null when nothing matches; button turns that into a failed assertion.
        return null;
    }

    private static AbstractButton button(Container c, String text)
    {
        Component b = find(c, ch -> ch instanceof AbstractButton && text.equals(((AbstractButton) ch).getText()));
        assertNotNull("no button " + text, b);
        return (AbstractButton) b;
    }

    private static List<String> texts(JPanel panel)
    {
        List<String> result = new ArrayList<String>();
        // Every child of the panel is cast to AbstractButton; any other component would throw
        // ClassCastException.
        for (Component ch : panel.getComponents())
            result.add(((AbstractButton) ch).getText());
        return result;
    }
}
