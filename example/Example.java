import java.util.Arrays;
import java.util.Collections;

/**
 * Generates the source of a Person class with a step builder and prints it.
 */
public class Example {
  public static void main(String[] args) {
    Field name = Field.builder().thing("String").name("name").build();
    Field age = Field.builder().thing("int").name("age").build();
    Field email = Field.builder().thing("String").name("email").build();

    BetterBoilerplate boilerplate = BetterBoilerplate.builder()
            .className("Person")
            .requiredFields(Arrays.asList(name, age))
            .optionalFields(Collections.singletonList(email))
            .build();
    System.out.print(boilerplate.getClassString());
  }
}
