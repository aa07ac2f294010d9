import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() {
    assertEquals("Azad Live Classes", RuntimeEnvironment.getApplication().getString(com.braviria.techiapplib.R.string.app_name));
    assertEquals("com.braviria.techiapplib.util.AppController", RuntimeEnvironment.getApplication().getClass().getName());
  }
}
