package ZallaRel;

/**
 * Constants shared by the game's classes.
 */
public interface GameConstant{

  /** Tiles are square, this many pixels a side. */
  int TILE_SIZE=30;
}
