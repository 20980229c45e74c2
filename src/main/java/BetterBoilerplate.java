/*
 * Produces the Java source text of a class with a step builder, from a class name and lists of
 * required and optional fields. A caller goes through builder(), className, requiredFields,
 * optionalFields and build, which all fill one shared instance, and then calls getClassString.
 * That method runs the static append helpers in a fixed order over one StringBuilder, so each
 * piece lands right after the previous one: field declarations, the constructor, one interface per
 * required field chained to the next, IBuild, the nested Builder, the validate methods and the
 * closing braces.
 */
import java.util.ArrayList;
import java.util.List;

import com.google.common.annotations.VisibleForTesting;

import lombok.NonNull;

public class BetterBoilerplate {

  /**
   * Set by the className step; nothing checks for an empty name.
   */
  private String className = "";
  /**
   * Holds the caller's list itself, so later changes to that list show up in the generated text.
   * The builder rejects an empty list because getFirstRequiredField reads index 0.
   */
  private List<Field> requiredFields = new ArrayList<Field>();
  private List<Field> optionalFields = new ArrayList<Field>();

  private BetterBoilerplate(){}

  /**
   * The call order is the layout of the output. The first appendClassEnd closes the nested
   * Builder, so the validate methods written after it belong to the outer class, and the second
   * call closes that class. For Foo with required a:int, b:String and optional c:long, the result
   * has IA returning IB, IB returning IBuild, an IBuild with build() and c(long c), and a Builder
   * implementing IA, IB, IBuild.
   */
  public String getClassString(){
    StringBuilder stringBuilder = new StringBuilder();
    appendClassBeginning(stringBuilder, className);
    appendFields(stringBuilder, getAllFields(requiredFields, optionalFields));
    appendPrivateConstructor(stringBuilder, className);
    appendFirstRequiredField(stringBuilder, getFirstRequiredField(requiredFields));
    appendRemainingRequiredFields(stringBuilder, requiredFields);
    appendBuildInterface(stringBuilder, className, optionalFields);
    appendImplementationBeginning(stringBuilder);
    appendImplementationString(stringBuilder, requiredFields);
    appendInstanceCreation(stringBuilder, className);
    appendRequiredFieldsImplementations(stringBuilder, requiredFields);
    appendOptionalFieldsImplementations(stringBuilder, optionalFields);
    appendBuildImplementation(stringBuilder, className);
    appendClassEnd(stringBuilder);
    appendValidateFields(stringBuilder, getAllFields(requiredFields, optionalFields));
    appendClassEnd(stringBuilder);
    return stringBuilder.toString();
  }

  /**
   * Writes one private declaration per field in list order, then a blank line before the
   * constructor.
   */
  @VisibleForTesting
  protected static void appendFields(@NonNull StringBuilder stringBuilder, @NonNull List<Field> allFields){
    for(Field field : allFields){
      appendField(stringBuilder, field);
    }
    stringBuilder.append("\n");
  }
  /**
   * For thing int and name count, writes private int count; on its own line.
   */
  @VisibleForTesting
  protected static void appendField(@NonNull StringBuilder stringBuilder, @NonNull Field field){
    stringBuilder.append("private ");
    stringBuilder.append(field.getThing());
    stringBuilder.append(" ");
    stringBuilder.append(field.getName());
    stringBuilder.append(";\n");
  }

  @VisibleForTesting
  protected static void appendClassBeginning(@NonNull StringBuilder stringBuilder, @NonNull String className){
    stringBuilder.append("public class ");
    stringBuilder.append(className);
    stringBuilder.append(" {\n\n");
  }
  @VisibleForTesting
  protected static void appendPrivateConstructor(@NonNull StringBuilder stringBuilder, @NonNull String className){
    stringBuilder.append("private ").append(className).append("(){}\n\n");
  }
  /**
   * Writes the static builder() of the generated class. Its return type is the first required
   * field's interface, so users of that class must set this field first.
   */
  @VisibleForTesting
  protected static void appendFirstRequiredField(@NonNull StringBuilder stringBuilder, @NonNull Field firstRequiredField){
    stringBuilder
            .append("public static ")
            .append("I")
            .append(firstRequiredField.getNameWithFirstLetterCapitalized())
            .append(" ")
            .append("builder(){ return new ")
            .append("Builder(); }\n\n");
  }
  /**
   * Throws IndexOutOfBoundsException on an empty list; validateRequiredFields stops that for
   * instances made through the builder.
   */
  @VisibleForTesting
  protected static Field getFirstRequiredField(@NonNull List<Field> requiredFields){
    return requiredFields.get(0);
  }
  /**
   * Writes one interface per required field, each with a setter returning the next field's
   * interface; the last one returns IBuild, which fixes the order of calls in the generated
   * builder. With a single field only the last-field branch runs.
   */
  @VisibleForTesting
  protected static void appendRemainingRequiredFields(@NonNull StringBuilder stringBuilder, @NonNull List<Field> requiredFields){
    for(int index = 0; index < requiredFields.size(); index += 1){
      Field field = requiredFields.get(index);
      if(indexIsLastRequiredField(index, requiredFields)){
        appendLastRequiredField(stringBuilder, field);
      } else{
        // index + 1 stays in range because the last index took the other branch.
        Field nextField = requiredFields.get(index + 1);
        appendRequiredField(stringBuilder, field, nextField);
      }
    }
  }
  @VisibleForTesting
  protected static boolean indexIsLastRequiredField(int index, @NonNull List<Field> requiredFields){
    return index == requiredFields.size() - 1;
  }

  /**
   * For field a:int followed by b, writes public interface IA{ IB a(final int a); }.
   */
  @VisibleForTesting
  protected static void appendRequiredField(@NonNull StringBuilder stringBuilder, @NonNull Field field, Field nextField){
    stringBuilder
            .append("public interface I")
            .append(field.getNameWithFirstLetterCapitalized())
            .append("{ ")
            .append("I")
            .append(nextField.getNameWithFirstLetterCapitalized())
            .append(" ")
            .append(field.getName())
            .append("(final ")
            .append(field.getThing())
            .append(" ")
            .append(field.getName())
            .append("); ")
            .append("}\n\n");
  }
  @VisibleForTesting
  protected static void appendLastRequiredField(@NonNull StringBuilder stringBuilder, @NonNull Field field){
    stringBuilder
            .append("public interface I")
            .append(field.getNameWithFirstLetterCapitalized())
            .append("{ ")
            .append("IBuild ")
            .append(field.getName())
            .append("(final ")
            .append(field.getThing())
            .append(" ")
            .append(field.getName())
            .append("); ")
            .append("}\n\n");
  }

  /**
   * Written after the required chain: build() plus one setter per optional field, each returning
   * IBuild, so optional fields may be set in any order or skipped.
   */
  @VisibleForTesting
  protected static void appendBuildInterface(@NonNull StringBuilder stringBuilder, @NonNull String className, @NonNull List<Field> optionalFields){
    stringBuilder.append("public interface IBuild {\n");
    stringBuilder.append(className).append(" build();\n");
    for(Field field: optionalFields){
      appendCallOptional(stringBuilder, field);
    }
    stringBuilder.append("}\n\n");
  }

  @VisibleForTesting
  protected static void appendCallOptional(StringBuilder stringBuilder, Field field) {
    stringBuilder
            .append("IBuild ")
            .append(field.getName())
            .append("(")
            .append(field.getThing())
            .append(" ")
            .append(field.getName())
            .append(");\n");
  }

  /**
   * Leaves the implements clause open; appendImplementationString must come directly after it to
   * finish the line.
   */
  @VisibleForTesting
  protected static void appendImplementationBeginning(@NonNull StringBuilder stringBuilder){
    stringBuilder.append("private static class Builder implements ");
  }

  /**
   * For required a and b, writes IA, IB, IBuild { so the generated Builder implements every step
   * and can return itself from each setter.
   */
  @VisibleForTesting
  protected static void appendImplementationString(@NonNull StringBuilder stringBuilder,@NonNull List<Field> requiredFields){
    for(Field field: requiredFields){
      stringBuilder
              .append("I")
              .append(field.getNameWithFirstLetterCapitalized())
              .append(", ");
    }
    stringBuilder
            .append("IBuild {\n\n");
  }

  /**
   * Returns a new list with required fields first, which sets the order of declarations and
   * validate methods.
   */
  @VisibleForTesting
  protected static List<Field> getAllFields(@NonNull List<Field> requiredFields, @NonNull List<Field> optionalFields){
    List<Field> allFields = new ArrayList<Field>();
    allFields.addAll(requiredFields);
    allFields.addAll(optionalFields);
    return allFields;
  }

  @VisibleForTesting
  protected static void appendInstanceCreation(@NonNull StringBuilder stringBuilder, @NonNull String className){
    stringBuilder
            .append("private ")
            .append(className)
            .append(" instance = new ")
            .append(className)
            .append("();\n\n");
  }

  /**
   * Mirrors appendRemainingRequiredFields, so each setter's return type matches the interface
   * declared there.
   */
  @VisibleForTesting
  protected static void appendRequiredFieldsImplementations(@NonNull StringBuilder stringBuilder, @NonNull List<Field> requiredFields){
    for(int index = 0; index < requiredFields.size(); index += 1){
      Field field = requiredFields.get(index);
      if(indexIsLastRequiredField(index, requiredFields)){
        appendLastRequiredFieldImplementation(stringBuilder, field);
      } else{
        Field nextField = requiredFields.get(index + 1);
        appendRequiredFieldImplementation(stringBuilder, field, nextField);
      }
    }
  }

  /**
   * The generated setter validates its argument, stores it in instance and returns this as the
   * next step's interface.
   */
  @VisibleForTesting
  protected static void appendRequiredFieldImplementation(@NonNull StringBuilder stringBuilder, @NonNull Field field, @NonNull Field nextField){
    stringBuilder
            .append("public ")
            .append("I")
            .append(nextField.getNameWithFirstLetterCapitalized())
            .append(" ")
            .append(field.getName())
            .append("(final ")
            .append(field.getThing())
            .append(" ")
            .append(field.getName())
            .append("){\n");
    appendCallValidate(stringBuilder, field);
    stringBuilder
            .append("instance.")
            .append(field.getName())
            .append(" = ")
            .append(field.getName())
            .append(";\n");
    stringBuilder.append("return this;\n}\n\n");
  }

  /**
   * Emits a call to the method that appendValidateField writes for the same field, since both
   * build the name from getNameWithFirstLetterCapitalized.
   */
  protected static void appendCallValidate(@NonNull StringBuilder stringBuilder, @NonNull Field field) {
    stringBuilder
            .append("validate")
            .append(field.getNameWithFirstLetterCapitalized())
            .append("(")
            .append(field.getName())
            .append(");\n");
  }

  /**
   * The last required setter returns IBuild, the same signature an optional setter has, so the
   * optional-field helper writes it.
   */
  @VisibleForTesting
  protected static void appendLastRequiredFieldImplementation(@NonNull StringBuilder stringBuilder, @NonNull Field field){
    appendOptionalFieldImplementation(stringBuilder, field);
  }

  @VisibleForTesting
  protected static void appendOptionalFieldsImplementations(@NonNull StringBuilder stringBuilder, @NonNull List<Field> optionalFields){
    for(Field field: optionalFields){
      appendOptionalFieldImplementation(stringBuilder, field);
    }
  }

  @VisibleForTesting
  protected static void appendOptionalFieldImplementation(@NonNull StringBuilder stringBuilder, @NonNull Field field) {
    stringBuilder
            .append("public IBuild ")
            .append(field.getName())
            .append("(final ")
            .append(field.getThing())
            .append(" ")
            .append(field.getName())
            .append("){\n");
    appendCallValidate(stringBuilder, field);
    stringBuilder
            .append("instance.")
            .append(field.getName())
            .append(" = ")
            .append(field.getName())
            .append(";\n");
    stringBuilder.append("return this;\n}\n\n");
  }

  /**
   * The generated build() returns the same instance the setters filled.
   */
  @VisibleForTesting
  protected static void appendBuildImplementation(@NonNull StringBuilder stringBuilder, @NonNull String className){
    stringBuilder
            .append("public ")
            .append(className)
            .append(" build(){ return instance; }\n");
  }


  /**
   * Written after the Builder is closed, so these methods sit in the outer class. The Builder's
   * calls still resolve because a nested class can call its enclosing class's private static
   * methods.
   */
  @VisibleForTesting
  protected static void appendValidateFields(@NonNull StringBuilder stringBuilder, @NonNull List<Field> allFields){
    for(Field field: allFields){
      appendValidateField(stringBuilder, field);
    }
  }
  /**
   * Writes validate<Name>(final Type name) for one field, named to match the call
   * appendCallValidate emits.
   */
  @VisibleForTesting
  protected static void appendValidateField(@NonNull StringBuilder stringBuilder, @NonNull Field field){
    stringBuilder
            .append("private static void validate")
            .append(field.getNameWithFirstLetterCapitalized())
            .append("(final ")
            .append(field.getThing())
            .append(" ")
            .append(field.getName())
            .append("){\n");
    stringBuilder
            .append("throw new IllegalArgumentException();\n}\n\n");
  }

  @VisibleForTesting
  protected static void appendClassEnd(@NonNull StringBuilder stringBuilder){
    stringBuilder.append("}\n\n");
  }

  /**
   * Starts the step chain. Each interface exposes only the next step, so className, requiredFields
   * and optionalFields must be given in that order before build.
   */
  public static IClassName builder(){
    return new Builder();
  }

  /**
   * Implements every step and returns itself from each one, filling a single BetterBoilerplate
   * that build hands back as is.
   */
  private static class Builder implements IClassName, IRequiredFields,
          IOptionalFields, IBuild {

    private BetterBoilerplate instance = new BetterBoilerplate();

    @Override
    public IRequiredFields className(@NonNull String className) {
      instance.className = className;
      return this;
    }

    @Override
    public IOptionalFields requiredFields(@NonNull List<Field> requiredFields) {
      // Checked here so an empty list fails at this step rather than later in
      // getFirstRequiredField.
      validateRequiredFields(requiredFields);
      instance.requiredFields = requiredFields;
      return this;
    }

    @Override
    public IBuild optionalFields(@NonNull List<Field> optionalFields) {
      // An empty list is accepted; the generated IBuild then declares only build().
      instance.optionalFields = optionalFields;
      return this;
    }

    @Override
    public BetterBoilerplate build() {
      return instance;
    }
  }

  public interface IBuild {
    BetterBoilerplate build();
  }

  public interface IOptionalFields {
    IBuild optionalFields(@NonNull final List<Field> optionalFields);
  }

  public interface IRequiredFields {
    IOptionalFields requiredFields(@NonNull final List<Field> requiredFields);
  }

  public interface IClassName{
    IRequiredFields className(@NonNull final String className);
  }

  protected static void validateRequiredFields(@NonNull List<Field> requiredFields) {
    if(requiredFields.size() < 1) throw new IllegalArgumentException(
            "requiredFields must contain at least one field");
  }
}
