"""values/public.xml: pins each number the code uses to its named resource.
Debian's aapt2 links them (build/resources.sh), so every number keeps its value, the anims' 0x7f01.... too; the
types the code does not number are pinned to the free type slots."""
from common import *
TYPE_BY_PREFIX = {1: 'anim', 3: 'array', 4: 'attr', 5: 'bool', 6: 'color', 7: 'dimen', 8: 'drawable', 10: 'id',
                  11: 'integer', 12: 'interpolator', 13: 'layout', 15: 'menu', 16: 'mipmap', 17: 'plurals',
                  19: 'string', 20: 'style'}
FREE_SLOTS = {'animator': 0x02, 'fraction': 0x09, 'raw': 0x12, 'xml': 0x15}
def run(db):
    body = ''
    seen = {}
    for (t, num), name in sorted(db['numnames'].items(), key=lambda x: x[0][1]):
        assert TYPE_BY_PREFIX[(num >> 16) & 0xff] == t
        assert (t, name) not in seen, (t, name)
        seen[(t, name)] = num
        pin = num
        body += '    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, pin)
    # one resource of each type that the code does not number, so aapt2 places these types in free slots
    for t, slot in sorted(FREE_SLOTS.items(), key=lambda x: x[1]):
        names = sorted(n for (tt, n) in db['byname'] if tt == t)
        if names:
            body += '    <public type="%s" name="%s" id="0x7f%02x0000"/>\n' % (t, names[0], slot)
    write(RES + '/values/public.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n')
    print(len(seen), 'public ids')
