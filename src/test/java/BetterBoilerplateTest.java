/*
 * Tests the class-source generator: an empty required-field list is refused. For a Person with two
 * required fields and one optional field, the generated text must match a fixed listing exactly
 * and must compile with the platform's Java compiler.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BetterBoilerplateTest {

  /**
   * The closing delimiter sits at the content's indentation, so every line loses its leading
   * spaces and the string ends with a closing brace and then a blank line; output must match
   * character for character.
   */
  private static final String EXPECTED = """
      public class Person {

      private String name;
      private int age;
      private String email;

      private Person(){}

      public static IName builder(){ return new Builder(); }

      public interface IName{ IAge name(final String name); }

      public interface IAge{ IBuild age(final int age); }

      public interface IBuild {
      Person build();
      IBuild email(String email);
      }

      private static class Builder implements IName, IAge, IBuild {

      private Person instance = new Person();

      public IAge name(final String name){
      validateName(name);
      instance.name = name;
      return this;
      }

      public IBuild age(final int age){
      validateAge(age);
      instance.age = age;
      return this;
      }

      public IBuild email(final String email){
      validateEmail(email);
      instance.email = email;
      return this;
      }

      public Person build(){ return instance; }
      }

      private static void validateName(final String name){
      throw new IllegalArgumentException();
      }

      private static void validateAge(final int age){
      throw new IllegalArgumentException();
      }

      private static void validateEmail(final String email){
      throw new IllegalArgumentException();
      }

      }

      """;

  /**
   * JUnit creates a fresh folder before each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder temporaryFolder = new TemporaryFolder();

  private static Field field(String thing, String name) {
    return Field.builder().thing(thing).name(name).build();
  }

  @Test
  public void emptyRequiredFieldsAreRefused() {
    // The refusal has to come from the requiredFields call itself, because build is never reached
    // here.
    assertThrows(IllegalArgumentException.class,
            () -> BetterBoilerplate.builder().className("Person").requiredFields(Collections.emptyList()));
  }

  @Test
  public void classStringIsTheExpectedSourceAndCompiles() throws Exception {
    String source = BetterBoilerplate.builder()
            .className("Person")
            .requiredFields(Arrays.asList(field("String", "name"), field("int", "age")))
            .optionalFields(Collections.singletonList(field("String", "email")))
            .build()
            .getClassString();
    assertEquals(EXPECTED, source);

    File folder = temporaryFolder.getRoot();
    // A public class must sit in a file named after it, so the file name has to match the
    // generated class Person.
    File file = new File(folder, "Person.java");
    Files.writeString(file.toPath(), source);
    // Null streams fall back to standard input, output and error, and a result of 0 means
    // compilation succeeded.
    int result = ToolProvider.getSystemJavaCompiler()
            .run(null, null, null, "-d", folder.getPath(), file.getPath());
    assertEquals(0, result);
  }
}
