package welrilix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Every icon and image path that the sources name must be on the classpath and readable as an
 * image, since new ImageIcon(getClass().getResource(...)) fails where it is missing.
 * Reads the sources from src/main/java below the working folder (the project root under Maven).
 */
public class ResourcesTest {

	private static final Pattern LITERAL = Pattern.compile("\"(/welrilix/(icons|images)/[^\"]+)\"");

	@Test
	public void everyIconAndImageIsOnTheClasspath() throws IOException {
		TreeSet<String> paths = new TreeSet<String>();
		List<Path> sources;
		try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
			sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = LITERAL.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
			while (m.find())
				paths.add(m.group(1));
		}
		assertTrue("no icon paths found below src/main/java", paths.size() > 50);
		for (String path : paths) {
			URL url = ResourcesTest.class.getResource(path);
			assertNotNull("missing resource " + path, url);
			assertNotNull("not an image: " + path, ImageIO.read(url));
		}
	}
}
