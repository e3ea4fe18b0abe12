/*
 * Holds a fixed table of size specifications. Each entry pairs a version number with overall and
 * data-region dimensions and an error-correction block layout. Each entry's total codeword count
 * is derived once, at construction. Entries 1 to 24 have equal height and width, while entries 25
 * to 30 differ.
 */
package versiontable;

import app.dialer.controller.EcBlockGroup;
import barcode.EcBlocks;

public final class VersionSpec {
  /**
   * The table is built during class initialization, and versions run 1 to 30 in array order, so
   * index i holds version i+1. Only entry 24 lists two block groups; every other entry has one.
   */
  public static final VersionSpec[] VERSIONS = new VersionSpec[]{
      new VersionSpec(1, 10, 10, 8, 8, new EcBlocks(5, new EcBlockGroup(1, 3, 2))),
      new VersionSpec(2, 12, 12, 10, 10, new EcBlocks(7, new EcBlockGroup(1, 5, 2))),
      new VersionSpec(3, 14, 14, 12, 12, new EcBlocks(10, new EcBlockGroup(1, 8, 2))),
      new VersionSpec(4, 16, 16, 14, 14, new EcBlocks(12, new EcBlockGroup(1, 12, 2))),
      new VersionSpec(5, 18, 18, 16, 16, new EcBlocks(14, new EcBlockGroup(1, 18, 2))),
      new VersionSpec(6, 20, 20, 18, 18, new EcBlocks(18, new EcBlockGroup(1, 22, 2))),
      new VersionSpec(7, 22, 22, 20, 20, new EcBlocks(20, new EcBlockGroup(1, 30, 2))),
      new VersionSpec(8, 24, 24, 22, 22, new EcBlocks(24, new EcBlockGroup(1, 36, 2))),
      new VersionSpec(9, 26, 26, 24, 24, new EcBlocks(28, new EcBlockGroup(1, 44, 2))),
      new VersionSpec(10, 32, 32, 14, 14, new EcBlocks(36,
          new EcBlockGroup(1, 62, 2))),
      new VersionSpec(11, 36, 36, 16, 16, new EcBlocks(42,
          new EcBlockGroup(1, 86, 2))),
      new VersionSpec(12, 40, 40, 18, 18, new EcBlocks(48,
          new EcBlockGroup(1, 114, 2))),
      new VersionSpec(13, 44, 44, 20, 20, new EcBlocks(56,
          new EcBlockGroup(1, 144, 2))),
      new VersionSpec(14, 48, 48, 22, 22, new EcBlocks(68,
          new EcBlockGroup(1, 174, 2))),
      new VersionSpec(15, 52, 52, 24, 24, new EcBlocks(42,
          new EcBlockGroup(2, 102, 2))),
      new VersionSpec(16, 64, 64, 14, 14, new EcBlocks(56,
          new EcBlockGroup(2, 140, 2))),
      new VersionSpec(17, 72, 72, 16, 16, new EcBlocks(36,
          new EcBlockGroup(4, 92, 2))),
      new VersionSpec(18, 80, 80, 18, 18, new EcBlocks(48,
          new EcBlockGroup(4, 114, 2))),
      new VersionSpec(19, 88, 88, 20, 20, new EcBlocks(56,
          new EcBlockGroup(4, 144, 2))),
      new VersionSpec(20, 96, 96, 22, 22, new EcBlocks(68,
          new EcBlockGroup(4, 174, 2))),
      new VersionSpec(21, 104, 104, 24, 24, new EcBlocks(56,
          new EcBlockGroup(6, 136, 2))),
      new VersionSpec(22, 120, 120, 18, 18, new EcBlocks(68,
          new EcBlockGroup(6, 175, 2))),
      new VersionSpec(23, 132, 132, 20, 20, new EcBlocks(62,
          new EcBlockGroup(8, 163, 2))),
      new VersionSpec(24, 144, 144, 22, 22, new EcBlocks(62, new EcBlockGroup(8, 156, 2),
          new EcBlockGroup(2, 155, 2))),
      new VersionSpec(25, 8, 18, 6, 16, new EcBlocks(7, new EcBlockGroup(1, 5, 2))),
      new VersionSpec(26, 8, 32, 6, 14, new EcBlocks(11, new EcBlockGroup(1, 10, 2))),
      new VersionSpec(27, 12, 26, 10, 24, new EcBlocks(14, new EcBlockGroup(1, 16, 2))),
      new VersionSpec(28, 12, 36, 10, 16, new EcBlocks(18, new EcBlockGroup(1, 22, 2))),
      new VersionSpec(29, 16, 36, 14, 16, new EcBlocks(24, new EcBlockGroup(1, 32, 2))),
      new VersionSpec(30, 16, 48, 14, 22, new EcBlocks(28, new EcBlockGroup(1, 49, 2))),
  };

  public final int version;
  public final int height;
  public final int width;
  /**
   * In every table entry the data dimensions are smaller than the overall height and width.
   */
  public final int dataHeight;
  public final int dataWidth;
  public final EcBlocks ecBlocks;
  /**
   * The total counts data plus error-correction codewords across all blocks of all groups.
   */
  public final int totalCodewords;

  public VersionSpec(int version, int height, int width, int dataHeight, int dataWidth,
      EcBlocks ecBlocks) {
    this.version = version;
    this.height = height;
    this.width = width;
    this.dataHeight = dataHeight;
    this.dataWidth = dataWidth;
    this.ecBlocks = ecBlocks;

    // Total number of codewords over all block groups.
    int total = 0;
    // One error-correction count is shared by all groups, and it is added once per block rather
    // than once per group.
    int ecCodewords = ecBlocks.ecCodewords;
    // Each group contributes count*(dataCodewords+ecCodewords). For example, a group of 2 blocks
    // with 10 data codewords and 7 error-correction codewords per block adds 2*(10+7)=34.
    EcBlockGroup[] ecbArray = (EcBlockGroup[]) ecBlocks.blockGroups;
    for (EcBlockGroup ecBlock : ecbArray) {
      total += ecBlock.count * (ecBlock.dataCodewords + ecCodewords);
    }
    this.totalCodewords = total;
  }

  /**
   * Prints only the version number, for example "25" for the first entry whose height and width
   * differ.
   */
  @Override public String toString() {
    return String.valueOf(version);
  }
}
