/*
 * Tests the Field builder: a built field returns its values unchanged, and each step rejects an
 * empty string with IllegalArgumentException and null with NullPointerException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class FieldTest {

  @Test
  public void builtFieldKeepsThingAndName() {
    Field field = Field.builder().thing("int").name("count").build();
    assertEquals("int", field.getThing());
    assertEquals("count", field.getName());
  }

  @Test
  public void emptyThingOrNameIsRefused() {
    assertThrows(IllegalArgumentException.class, () -> Field.builder().thing(""));
    // The name step is only reachable after a valid type, so "int" is supplied first.
    assertThrows(IllegalArgumentException.class, () -> Field.builder().thing("int").name(""));
  }

  @Test
  public void nullThingOrNameIsRefused() {
    assertThrows(NullPointerException.class, () -> Field.builder().thing(null));
    assertThrows(NullPointerException.class, () -> Field.builder().thing("int").name(null));
  }
}
