/*
 * Describes one generated field as a type string, held in thing, and a name, built through the
 * chain thing, name, build, which rejects null or empty values. BetterBoilerplate reads both
 * strings and the capitalized name to write declarations, interface names and method names.
 */
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;

import lombok.NonNull;

public class Field {
  private String thing = "";
  private String name = "";

  /**
   * For count returns Count. Only the first character changes, so myId becomes MyId. The check
   * covers a Field whose name was never set.
   */
  @VisibleForTesting
  public String getNameWithFirstLetterCapitalized(){
    if(name.length() == 0) throw new IllegalStateException(
            "Can't capitalize first letter of empty string");
    return name.substring(0, 1).toUpperCase() + name.substring(1);
  }

  private Field(){}

  public static IThing builder(){
    return new Builder();
  }

  public String getThing() {
    return thing;
  }

  public String getName() {
    return name;
  }

  private static class Builder implements IThing, IName, IBuild {
    private Field instance = new Field();

    @Override
    public Field build() {
      return instance;
    }

    @Override
    public IBuild name(@NonNull String name) {
      if(Strings.isNullOrEmpty(name)) throw new IllegalArgumentException(
              "name must not be null or empty");
      instance.name = name;
      return this;
    }

    @Override
    public IName thing(@NonNull String thing) {
      if(Strings.isNullOrEmpty(thing)) throw new IllegalArgumentException(
              "thing must not be null or empty");
      instance.thing = thing;
      return this;
    }
  }

  public interface IBuild {
    Field build();
  }

  public interface IName {
    IBuild name(@NonNull final String name);
  }

  public interface IThing {
    IName thing(@NonNull final String thing);
  }

}
