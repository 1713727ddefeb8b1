import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Event;
import java.awt.Image;
import java.awt.List;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The host's part for the tests: parameters from a map, a document base in a temporary folder
 * that holds the PGN, and the status line recorded. It starts the applet as a host does.
 */
class AppletHost implements AppletStub, AppletContext {
  final Map<String, String> parameters = new HashMap<>();
  final URL documentBase;
  final MistyBeachPGNViewer viewer = new MistyBeachPGNViewer();
  String status;

  /** parameters: name, value, name, value ... beside pgnfile, which names the written PGN. */
  AppletHost(String pgn, String... nameValues) throws IOException {
    Path folder = Files.createTempDirectory("pgn");
    Files.write(folder.resolve("games.pgn"), pgn.getBytes("ISO-8859-1"));
    documentBase = folder.toUri().toURL();
    parameters.put("pgnfile", "games.pgn");
    for (int i = 0; i < nameValues.length; i += 2) {
      parameters.put(nameValues[i], nameValues[i + 1]);
    }
    viewer.setStub(this);
    viewer.init();
  }

  void click(Component control) {
    control.postEvent(new Event(control, Event.ACTION_EVENT, null));
  }

  void select(List list, int index) {
    list.select(index);
    list.postEvent(new Event(list, Event.LIST_SELECT, index));
  }

  List moveList() {
    return (List) viewer.movesPanel.getComponent(0);
  }

  /** Paints the board canvas as AWT would and returns the picture. */
  BufferedImage paintBoard() {
    BufferedImage image = new BufferedImage(525, 450, BufferedImage.TYPE_INT_RGB);
    viewer.board.paint(image.getGraphics());
    return image;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return documentBase; }
  public URL getCodeBase() { return documentBase; }
  public String getParameter(String name) { return parameters.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(viewer)); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String status) { this.status = status; }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
